/*
 * A callback that receives a Context and an integer reward amount.
 */
package com.draretro.fun.listener;

import android.content.Context;

public interface TaskActiveListener {
    void onReward(Context context, int reward);
}
