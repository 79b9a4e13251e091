/*
 * Reschedules push work through PushScheduler on each broadcast received, whatever the intent
 * holds.
 */
package com.draretro.metaads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draretro.metaads.a.PushScheduler;

public class MetaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        PushScheduler.schedule(context);
    }
}
