/* Stand-in for the services client's store item (MRGSPurchaseItem): only the members this project calls. */
package ru.pelraro.mrgservice;

public class MRGSPurchaseItem {
	public String sku;
	public String price;

	public MRGSPurchaseItem(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}
}
