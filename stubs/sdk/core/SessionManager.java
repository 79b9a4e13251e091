/*
 * Stand-in for the ad SDK's session reporting: the lifecycle calls do nothing here.
 */
package sdk.core;

import android.app.Activity;
import android.content.Context;

public class SessionManager {
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onExit(Context context) {
    }
}
