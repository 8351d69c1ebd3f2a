/* Stand-in for the services client's billing delegate (MRGSBillingDelegate): only the members this project calls. */
package ru.pelraro.mrgservice;

import java.util.ArrayList;

public interface MRGSBillingDelegate {
	public void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> products);

	public void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem item, String paymentCode);

	public void purchaseFail(MRGSBilling billing, MRGSPurchaseItem item, String error);
}
