package com.draretro.metaplatform.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned purchase, read from the purchase data (JSON) that the billing service hands over.
 */
public class BillingPurchase {
	String originalJson;
	String sku;
	String token;

	BillingPurchase(String json) throws JSONException {
		JSONObject data = new JSONObject(json);
		originalJson = json;
		sku = data.getString("productId");
		token = data.getString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}
}
