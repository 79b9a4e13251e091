/*
 * Stand-in for the ad SDK's ad service (banners, interstitials, videos, native ads, the exit
 * dialog). Its ads are ready once onCreate has run; showing one tells the listener that it
 * loaded, and a video plays to the end at once and rewards.
 */
package sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.draretro.fun.ads.AdListener;
import com.draretro.fun.ads.listener.ExitListener;
import com.draretro.fun.data.AdBase;

public class AdManager {
    private static Activity activity;
    private static AdListener adListener;
    private static boolean transparentNavBar;

    public static void onCreate(Activity a) {
        activity = a;
    }

    public static void onResume(Activity a) {
    }

    public static void onPause(Activity a) {
    }

    public static void onDestroy(Activity a) {
        activity = null;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static void setTransparentNavBar(boolean isTransparent) {
        transparentNavBar = isTransparent;
    }

    private static void shown(AdListener listener, String type) {
        AdListener target = listener != null ? listener : adListener;
        if (target != null) target.onAdLoadSucceeded(new AdBase(type));
    }

    public static boolean hasInterstitial(String page) {
        return activity != null;
    }

    public static boolean hasInterstitialGift(String page) {
        return activity != null;
    }

    public static void showInterstitial(Activity a, String page, AdListener listener, int rateType) {
        if (activity != null) shown(listener, "interstitial");
    }

    public static void showInterstitial(Activity a, boolean isGift, int open, int close, String page, AdListener listener) {
        if (activity != null) shown(listener, isGift ? "gift" : "interstitial");
    }

    public static void showInterstitialGift(Activity a, String page, AdListener listener) {
        if (activity != null) shown(listener, "gift");
    }

    public static boolean hasVideo() {
        return activity != null;
    }

    public static int hasVideoOrTask() {
        return hasVideo() ? 1 : 0;
    }

    public static void showVideo(Activity a, AdListener listener) {
        if (activity == null) return;
        AdListener target = listener != null ? listener : adListener;
        if (target != null) target.onRewarded(new AdBase("video"));
    }

    public static boolean hasNative() {
        return activity != null;
    }

    public static boolean hasNative(int type) {
        return activity != null;
    }

    public static void showNative(Activity a, int marginLeft, int marginTop, int width, int height) {
        if (activity != null) shown(null, "native");
    }

    public static void showNative(ViewGroup viewGroup, int level) {
        if (activity != null) shown(null, "native");
    }

    public static void hideNative(Activity a) {
    }

    public static boolean hasBanner() {
        return activity != null;
    }

    public static void showBanner(Activity a, int position) {
        if (activity != null) shown(null, "banner");
    }

    public static void hideBanner(Activity a) {
    }

    public static void showExit(Activity a, final ExitListener listener) {
        new AlertDialog.Builder(a)
                .setMessage("Exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNo();
                    }
                })
                .show();
    }

    public static boolean isDelay() {
        return false;
    }
}
