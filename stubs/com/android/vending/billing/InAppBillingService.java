/*
 * Stand-in for the Play Store's billing service behind IInAppBillingService (the Play Store
 * app's part; the host registers it as the answer to the billing bind). It answers unpaid: it
 * owns nothing and refuses every purchase as unpaid. Only a test's own call (addOwnedPurchase,
 * which the project never calls) gives it an owned purchase; consuming removes it.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService extends Service {
    public static final int RESULT_OK = 0;
    /** The answer to a purchase: nothing was paid. */
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Owned purchases: purchase token to the purchase's data (JSON). */
    private final Map<String, String> owned = new LinkedHashMap<>();

    public void addOwnedPurchase(String sku) throws JSONException {
        String token = UUID.randomUUID().toString();
        owned.put(token, new JSONObject().put("productId", sku).put("purchaseToken", token).toString());
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return RESULT_OK;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
