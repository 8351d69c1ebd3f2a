/* Stand-in for the services client's billing (MRGSBilling): only the members this project calls. Its store is in memory: a test adds the items and marks the paid ones. */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

public class MRGSBilling {
	static MRGSBilling _instance = null;
	// The store's items by sku, and the skus paid for and not yet delivered.
	static final HashMap<String, MRGSPurchaseItem> _store = new HashMap<String, MRGSPurchaseItem>();
	static final HashSet<String> _paid = new HashSet<String>();

	private MRGSBillingDelegate _delegate = null;

	public static MRGSBilling instance() {
		if (_instance == null) {
			_instance = new MRGSBilling();
		}
		return _instance;
	}

	public void setDelegate(MRGSBillingDelegate delegate) {
		_delegate = delegate;
	}

	/**
	 * True when the device has the store's billing service.
	 */
	public static boolean isBillingAvailable(Context context) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
	}

	/**
	 * Answers with the asked items the store knows, in the asked order.
	 */
	public void getProductsInfo(ArrayList<String> ids) {
		ArrayList<MRGSPurchaseItem> products = new ArrayList<MRGSPurchaseItem>();
		for (String id : ids) {
			if (_store.containsKey(id)) {
				products.add(_store.get(id));
			}
		}
		_delegate.loadProductsDidFinished(this, products);
	}

	/**
	 * Completes a purchase the test marked paid (once per mark); a sku the store does not have is
	 * the client's own failure, anything else fails unpaid.
	 */
	public void buyItem(String sku) {
		MRGSPurchaseItem item = _store.get(sku);
		if (item == null) {
			_delegate.purchaseFail(this, new MRGSPurchaseItem(sku, null), "[MRGS] The store has no item " + sku);
		} else if (_paid.remove(sku)) {
			_delegate.purchaseComplete(this, item, UUID.randomUUID().toString());
		} else {
			_delegate.purchaseFail(this, item, "[Billing] Purchase of " + sku + " was not paid");
		}
	}

	public static void addStoreItem(String sku, String price) {
		_store.put(sku, new MRGSPurchaseItem(sku, price));
	}

	public static void markPaid(String sku) {
		_paid.add(sku);
	}
}
