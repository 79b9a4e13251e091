/*
 * Stand-in for Adjust's tracker (com.adjust.sdk:adjust-android, not served on Maven Central):
 * logs the tracked event instead of sending it.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "tracked event " + event.eventToken);
    }
}
