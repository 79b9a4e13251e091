/*
 * Stand-in for the ad SDK's logger (sdk.core is the ad service that SDKAgent fronts, not rebuilt
 * here): writes to android.util.Log while debug is on.
 */
package sdk.core;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "SdkLog";

    public static void logMethod(String method) {
        if (ConfigManager.debug) Log.d(TAG, "method: " + method);
    }

    public static void logParam(String param) {
        if (ConfigManager.debug) Log.d(TAG, "param: " + param);
    }

    public static void logException(Exception e) {
        if (ConfigManager.debug) Log.e(TAG, "exception", e);
    }
}
