/*
 * Callbacks about an AdBase: a load error with message and exception, load success, no ad found,
 * and reward.
 */
package com.draretro.fun.ads;

import com.draretro.fun.data.AdBase;

public interface AdListener {
    void onAdError(AdBase adBase, String err, Exception e);

    void onAdLoadSucceeded(AdBase adBase);

    void onAdNoFound(AdBase adBase);

    void onRewarded(AdBase adBase);
}
