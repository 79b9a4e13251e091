/*
 * Stand-in for the Facebook SDK 3's AppEventsLogger. It sends no events; it keeps whether the
 * app is active.
 */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
    static boolean active;

    public static void activateApp(Context context) {
        active = true;
    }

    public static void deactivateApp(Context context) {
        active = false;
    }
}
