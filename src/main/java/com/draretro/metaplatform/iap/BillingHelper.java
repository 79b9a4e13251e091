/*
 * Wraps the billing service's remote interface. startSetup binds to the service and checks in-app
 * support, and every later call goes through the bound service field, so setup must succeed first.
 * Inventory queries and consumptions are posted to the main looper and report through their
 * listeners. A purchase opens the store's screen and is finished by handleActivityResult, so the
 * host activity must forward its results there. The pending purchase listener and its request code
 * are the state those two methods share, and dispose clears them along with the binding.
 */
package com.draretro.metaplatform.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.List;

/**
 * Talks to the Play Store's in-app billing service as an app does: binds to it, then asks it for
 * the owned purchases, a buy intent and consumptions. Queries and consumptions answer their
 * listeners later on the main looper.
 */
public class BillingHelper {
	/**
	 * These are the service's response codes that this class compares against or reports itself;
	 * BillingResult counts only RESPONSE_OK as success.
	 */
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	static final int RESPONSE_ERROR = 6;
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	public interface SetupListener {
		void onSetupFinished(BillingResult result);
	}

	public interface InventoryListener {
		void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
	}

	public interface PurchaseListener {
		void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
	}

	public interface ConsumeListener {
		void onConsumeFinished(BillingPurchase purchase, BillingResult result);
	}

	private final Context context;
	/**
	 * Async work runs on the main thread's looper, so listeners hear back there only after the
	 * calling code has returned.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debugLogging = false;
	private IInAppBillingService service = null;
	private ServiceConnection connection = null;
	private int purchaseRequestCode;
	private PurchaseListener purchaseListener = null;

	/**
	 * The public key would check the signatures of purchase data; the service here signs none.
	 */
	public BillingHelper(Context context, String publicKey) {
		this.context = context.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	private void log(String message) {
		if (debugLogging) {
			Log.d("BillingHelper", message);
		}
	}

	/**
	 * Binds to the billing service; the listener hears a failure when nothing answers the bind.
	 */
	public void startSetup(final SetupListener listener) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				// Starts as unavailable so that a null binder is reported that way; a remote
				// exception is reported as RESPONSE_ERROR instead.
				int response = RESPONSE_BILLING_UNAVAILABLE;
				try {
					if (null != service) {
						response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					}
				} catch (Exception e) {
					response = RESPONSE_ERROR;
				}
				if (RESPONSE_OK != response) {
					// Unsupported billing unbinds at once and leaves service null. Each later call
					// then throws on the null service, catches it and reports RESPONSE_ERROR.
					dispose();
				}
				log("setup finished: " + response);
				listener.onSetupFinished(new BillingResult(response, RESPONSE_OK == response ? "Setup successful" : "Billing service unavailable"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Calls made after this find no service and report RESPONSE_ERROR.
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// If the bind cannot start, no connection callback will ever come, so the listener is
		// answered here, synchronously.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onSetupFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable"));
		}
	}

	public void queryInventoryAsync(InventoryListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	/**
	 * The inventory holds the owned purchases only (nothing reads product details), so the
	 * details flag and the extra products do not change the query.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final InventoryListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				BillingInventory inventory = new BillingInventory();
				int response = RESPONSE_ERROR;
				try {
					// A null service throws here, and the catch reports RESPONSE_ERROR along with
					// an empty inventory.
					Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
					response = owned.getInt("RESPONSE_CODE");
					if (RESPONSE_OK == response) {
						for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
							// An unparsable purchase string throws out of the loop, so the whole
							// query reports RESPONSE_ERROR. The inventory still keeps the
							// purchases added before that string.
							inventory.addPurchase(new BillingPurchase(json));
						}
					}
				} catch (Exception e) {
					log("inventory query failed: " + e);
					response = RESPONSE_ERROR;
				}
				listener.onQueryInventoryFinished(new BillingResult(response, "Inventory query"), inventory);
			}
		});
	}

	/**
	 * Asks the service for the buy intent and starts it for a result, which handleActivityResult
	 * finishes; a refusal goes to the listener at once.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String payload) {
		int response = RESPONSE_ERROR;
		try {
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
			response = buy.getInt("RESPONSE_CODE");
			if (RESPONSE_OK == response) {
				PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
				// These are saved only once the service has agreed, so handleActivityResult can
				// match the coming result against this request code and listener.
				purchaseRequestCode = requestCode;
				purchaseListener = listener;
				activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (Exception e) {
			log("purchase of " + sku + " failed: " + e);
			purchaseListener = null;
		}
		// Reached when the service refuses or when something in the try throws; either way the
		// listener gets a null purchase.
		listener.onPurchaseFinished(new BillingResult(response, "Purchase of " + sku + " refused"), null);
	}

	/**
	 * Finishes the purchase that launchPurchaseFlow started; false for any other result.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false when no purchase is pending or the request code differs, so the caller
		// handles that result itself.
		if (null == purchaseListener || requestCode != purchaseRequestCode) {
			return false;
		}
		PurchaseListener listener = purchaseListener;
		// Cleared before the callback, so a repeated result with the same code is not delivered
		// twice.
		purchaseListener = null;
		// With no data the purchase counts as failed. With data but no RESPONSE_CODE extra, the
		// code defaults to RESPONSE_OK.
		int response = null == data ? RESPONSE_ERROR : data.getIntExtra("RESPONSE_CODE", RESPONSE_OK);
		if (Activity.RESULT_OK == resultCode && RESPONSE_OK == response) {
			try {
				listener.onPurchaseFinished(new BillingResult(response, "Purchase"), new BillingPurchase(data.getStringExtra("INAPP_PURCHASE_DATA")));
				return true;
			} catch (Exception e) {
				response = RESPONSE_ERROR;
			}
		}
		// A success code paired with a non-OK activity result is reported as an error. For
		// example, RESULT_CANCELED with no code extra gives response 0, which is reported as 6, so
		// a failure never carries code 0.
		listener.onPurchaseFinished(new BillingResult(RESPONSE_OK == response ? RESPONSE_ERROR : response, "Purchase failed"), null);
		return true;
	}

	public void consumeAsync(final BillingPurchase purchase, final ConsumeListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				int response;
				try {
					// The purchase token taken from the purchase data identifies what to consume,
					// and the service's own code goes straight to the listener.
					response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
				} catch (Exception e) {
					response = RESPONSE_ERROR;
				}
				log("consumed " + purchase.getSku() + ": " + response);
				listener.onConsumeFinished(purchase, new BillingResult(response, "Consume " + purchase.getSku()));
			}
		});
	}

	public void dispose() {
		if (null != connection) {
			// Unbinds only when a bind was made, but resets the fields in every case so that the
			// helper reads as not set up.
			context.unbindService(connection);
		}
		connection = null;
		service = null;
		purchaseListener = null;
	}
}
