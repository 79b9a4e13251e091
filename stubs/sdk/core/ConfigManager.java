/*
 * Stand-in for the ad SDK's configuration service. The online params that its config server
 * would send are held here and set with setOnlineParam, the one member the project does not
 * call (the example and tests use it).
 */
package sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ConfigManager {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    static boolean debug = false;
    private static final Map<String, String> onlineParams = new HashMap<>();
    private static String geo = "";

    public static void setOnlineParam(String key, String value) {
        onlineParams.put(key, value);
    }

    public static String getOnlineParam(String key) {
        String value = onlineParams.get(key);
        return value == null ? "" : value;
    }

    public static void onCreate(Activity activity) {
        updateGeo();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void updateGeo() {
        geo = Locale.getDefault().getCountry();
    }

    public static String getGeo() {
        return geo;
    }

    public static String getAreaCode() {
        return geo;
    }

    public static boolean getCheckCtrl() {
        return false;
    }

    public static boolean getCheckCtrl(String adCode) {
        return false;
    }

    public static boolean getCheckResult() {
        return false;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
