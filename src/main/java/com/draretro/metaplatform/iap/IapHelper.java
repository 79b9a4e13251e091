/*
 * Exposes in-app billing to the game through static methods that forward to one shared instance
 * holding a BillingHelper, and do nothing while that instance or its helper is null. init reads a
 * public key from manifest metadata and starts setup; on success it queries inventory, and each
 * owned purchase is reported to the game and then possibly consumed, depending on the sorted
 * unconsumedSkus array. purchase launches the purchase flow, and its listener reports the result
 * and applies the same consume rule. queryDetails stores the requested SKUs in shared static state
 * and is refused until an inventory query has finished. dispose releases the helper and clears the
 * instance.
 */
package com.draretro.metaplatform.iap;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.draretro.metabase.MetaBase;
import com.draretro.metaplatform.MetaPlatform;
import com.draretro.metaplatform.plugin.ShareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IapHelper {

	/**
	 * Shared singleton; while it is null, every static entry point returns without acting.
	 */
	private static IapHelper instance = null;

	// init
	public static void init(Activity gameActivity) {
		// Entries come from splitting the game parameter on commas, so "a,b" gives two SKUs.
		unconsumedSkus = MetaBase.getParamFromGame(MetaBase.getActivity(), "PRODUCT_IAP_UNCOMSUME").split(",");
		// the lookups below use binarySearch, which needs a sorted array
		Arrays.sort(unconsumedSkus);
		try {
			String public_key = ShareUtils.getMetaDataString(gameActivity, "com.google.app.base64EncodedPublicKey");
			// With an empty key no instance is created, which leaves billing disabled.
			if (!TextUtils.isEmpty(public_key)) {
				instance = new IapHelper();

				instance.helper = new BillingHelper(gameActivity, public_key);

				instance.helper.enableDebugLogging(true);

				instance.helper.startSetup(new BillingHelper.SetupListener() {
					@Override
					public void onSetupFinished(BillingResult result) {
						if (!result.isSuccess()) {
							// A failed setup clears both references, so later calls become no-ops.
							instance.helper = null;
							instance = null;
						} else {
							if (instance != null) {
								if (instance.helper != null) {
									// The first inventory query runs only after setup succeeds,
									// and its listener is what first sets inventoryLoaded.
									instance.helper.queryInventoryAsync(instance.consumeOwnedListener);
								}
							}
						}
					}
				});
			}
		} catch (Exception e) {
			instance.helper = null;
			instance = null;
			Log.d("iapHelper", "miss goog_public_key");
		}
	}

	public static void consumeOwned() {
		if (instance != null) {
			if (instance.helper != null) {
				instance.helper.queryInventoryAsync(instance.consumeOwnedListener);
			}
		}
	}

	// purchase
	public static void purchase(Activity currentAct, String productId) {
		if (instance != null) {
			if (instance.helper != null) {
				// Starts the purchase with request code 10001 and an empty payload string; the
				// outcome arrives in purchaseFinishedListener.
				instance.helper.launchPurchaseFlow(currentAct, productId, 10001, instance.purchaseFinishedListener, "");
			}
		}
	}

	// query details
	static List<String> querySkus;

	public static boolean queryDetails(String[] skus) {
		// Refused before any inventory query has completed, and while another details query is
		// still pending.
		if (instance == null || instance.helper == null || !instance.inventoryLoaded) {
			return false;
		}
		querySkus = new ArrayList<String>();
		for (String sku : skus) {
			querySkus.add(sku);
		}
		// Cleared here so that a second call returns false until this query's listener runs.
		instance.inventoryLoaded = false;
		instance.helper.queryInventoryAsync(true, querySkus, instance.queryDetailsListener);
		return true;
	}

	// dispose
	public static void dispose() {
		if (instance != null) {
			if (instance.helper != null) {
				// The instance is cleared only when a helper exists; an instance without a helper
				// stays set.
				instance.helper.dispose();
				instance.helper = null;
				instance = null;
			}
		}
	}

	// pass activity result
	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (instance != null) {
			if (instance.helper != null) {
				instance.helper.handleActivityResult(requestCode, resultCode, data);
			}
		}
	}

	// helper components
	static String[] unconsumedSkus = null;

	private IapHelper() {
	}

	/**
	 * Set to true by both inventory listeners when a query finishes, and set to false by
	 * queryDetails.
	 */
	private boolean inventoryLoaded = false;
	BillingHelper helper = null;

	BillingHelper.InventoryListener consumeOwnedListener = new BillingHelper.InventoryListener() {

		@Override
		public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
			instance.inventoryLoaded = true;
			if (instance != null) {
				if (instance.helper != null) {
					if (result.isFailure()) {
						// error
						MetaPlatform.invokeGameInMainLooper(270, "unknown error");
					} else {
						// success: consume owned purchases that are not marked unconsumable
						for (BillingPurchase purchase : inventory.getAllPurchases()) {
							// Every owned purchase is reported before the consume decision,
							// including SKUs that stay unconsumed.
							MetaPlatform.invokeGameInMainLooper(271, purchase.getSku());
							// Consumes when the list is null or the search result equals -1.
							if (null == unconsumedSkus || -1 == Arrays.binarySearch(unconsumedSkus, purchase.getSku())) {
								instance.helper.consumeAsync(purchase, instance.consumeFinishedListener);
							}
						}
					}
					return;
				}
			}
			// Reached when the instance or helper was cleared while the query ran.
			MetaPlatform.invokeGameInMainLooper(270, "unknown error");
		}

	};

	BillingHelper.InventoryListener queryDetailsListener = new BillingHelper.InventoryListener() {

		@Override
		public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
			instance.inventoryLoaded = true;
			if (instance != null) {
				if (instance.helper != null) {
					if (result.isFailure()) {
						// error

					} else {
						// Maps each requested SKU to its purchase's originalJson, e.g. skus
						// ["a","b"] give {"a":...,"b":...}.
						JSONObject raw_prices = new JSONObject();
						// success
						for (String sku : querySkus) {
							try {
								raw_prices.put(sku, inventory.getPurchase(sku).originalJson);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
								// Any other exception ends the callback, so the game gets no
								// result for this query.
								return;
							}
						}
						MetaPlatform.invokeGameInMainLooper(295, raw_prices.toString());
					}
				}
			}
		}

	};

	BillingHelper.PurchaseListener purchaseFinishedListener = new BillingHelper.PurchaseListener() {

		@Override
		public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
			if (instance != null) {
				if (instance.helper != null) {
					if (result.isFailure()) {
						// error
						MetaPlatform.invokeGameInMainLooper(270, "purchase error");
					} else {
						// success
						MetaPlatform.invokeGameInMainLooper(269, purchase.getSku());
						// Applies the same consume rule as the inventory listener.
						if (null == unconsumedSkus || -1 == Arrays.binarySearch(unconsumedSkus, purchase.getSku())) {
							instance.helper.consumeAsync(purchase, IapHelper.this.consumeFinishedListener);
						}
					}
					return;
				}
			}
			// Reached when the instance or helper was cleared during the purchase flow.
			MetaPlatform.invokeGameInMainLooper(270, "purchase error");
		}

	};

	BillingHelper.ConsumeListener consumeFinishedListener = new BillingHelper.ConsumeListener() {

		@Override
		public void onConsumeFinished(BillingPurchase purchase, BillingResult result) {
		}

	};

}
