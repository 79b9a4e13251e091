/*
 * Keeps owned purchases keyed by product id, in insertion order. A second purchase with the same
 * id replaces the first but keeps its position.
 */
package com.draretro.metaplatform.iap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The owned purchases, by product id.
 */
public class BillingInventory {
	private final Map<String, BillingPurchase> purchases = new LinkedHashMap<String, BillingPurchase>();

	void addPurchase(BillingPurchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public List<BillingPurchase> getAllPurchases() {
		// Returns a fresh list, so callers may change it without touching the inventory.
		return new ArrayList<BillingPurchase>(purchases.values());
	}

	public BillingPurchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
