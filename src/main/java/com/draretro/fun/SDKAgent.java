/*
 * Gives the host app one static entry point for lifecycle events, for interstitial, video, native,
 * banner, icon, offer and exit ads, and for configuration. Most methods log their name and
 * parameters through SdkLog and then hand the call to AdManager, SelfAdManager, ConfigManager or
 * SessionManager; the plain setters write a static field on SdkConfig. Lifecycle calls fan out to
 * the managers in a fixed order, with ConfigManager first, and resume, pause, destroy and exit
 * first stamp the current time into the TimeRecorder singleton. Overloads without an Activity use
 * whatever activity AdManager.getActivity() returns at that moment.
 */
package com.draretro.fun;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.draretro.fun.ads.AdListener;
import com.draretro.fun.ads.listener.ExitListener;
import com.draretro.fun.plugin.AdType;
import com.draretro.fun.self.IconClickListener;
import com.draretro.fun.self.NativeAdData;

import java.util.List;

import sdk.core.ActiveTaskReward;
import sdk.core.AdManager;
import sdk.core.ConfigManager;
import sdk.core.SdkConfig;
import sdk.core.SdkLog;
import sdk.core.SelfAdManager;
import sdk.core.SessionManager;
import sdk.core.TimeRecorder;

/**
 * All members are static and the class is final; extending AdType makes whatever AdType declares
 * reachable through SDKAgent as well.
 */
public final class SDKAgent extends AdType {

    /**
     * Values for the rateType argument of showInterstitial. The overloads without a rateType pass
     * SHOW_NONE (0), and the gift overload with a listener passes SHOW_NONE as its close argument
     * too.
     */
    public static final int SHOW_NONE = 0;
    public static final int SHOW_BEFORE = 1;
    public static final int SHOW_AFTER = 2;

    public static final int TASK_ALL = 0;
    public static final int TASK_INSTALL = 1;
    public static final int TASK_FOLLOW = 2;

    public static void init() {
    }

    /**
     * Hands the activity to ConfigManager, SelfAdManager, AdManager and SessionManager in that
     * order; unlike the other lifecycle hooks it records no time.
     */
    public static void onCreate(Activity activity) {
        SdkLog.logMethod("onCreate");
        ConfigManager.onCreate(activity);
        SelfAdManager.onCreate(activity);
        AdManager.onCreate(activity);
        SessionManager.onCreate(activity);
    }

    public static void onResume(Activity activity) {
        SdkLog.logMethod("onResume");
        // The time is stamped before any manager sees the event, so it marks the moment the host
        // reported the resume rather than when the managers finished.
        TimeRecorder.getInstance().recordTime(System.currentTimeMillis());
        ConfigManager.onResume(activity);
        SelfAdManager.onResume(activity);
        AdManager.onResume(activity);
        SessionManager.onResume(activity);
    }

    public static void onPause(Activity activity) {
        SdkLog.logMethod("onPause");
        TimeRecorder.getInstance().recordTime(System.currentTimeMillis());
        ConfigManager.onPause(activity);
        SelfAdManager.onPause(activity);
        AdManager.onPause(activity);
        SessionManager.onPause(activity);
    }

    /**
     * SessionManager gets no call here; in this class it hears about the end of a session only
     * through exit().
     */
    public static void onDestroy(Activity activity) {
        SdkLog.logMethod("onDestroy");
        TimeRecorder.getInstance().recordTime(System.currentTimeMillis());
        ConfigManager.onDestroy(activity);
        SelfAdManager.onDestroy(activity);
        AdManager.onDestroy(activity);
    }

    public static void setTransparentNavBar(boolean isTransparent) {
        AdManager.setTransparentNavBar(isTransparent);
    }

    //展示插屏
    public static void showInterstitial(Activity activity, String page, AdListener adlistener, int rateType) {
        SdkLog.logMethod("showInterstitial");
        SdkLog.logParam("page=" + page);
        SdkLog.logParam("rateType=" + rateType);
        AdManager.showInterstitial(activity, page, adlistener, rateType);
    }

    public static void showInterstitial(String page, int rateType) {
        // Uses AdManager's current activity and a null listener.
        showInterstitial(AdManager.getActivity(), page, null, rateType);
    }

    public static void showInterstitial(String page) {
        // Same as showInterstitial(page, SHOW_NONE).
        showInterstitial(AdManager.getActivity(), page, null, SHOW_NONE);
    }

    public static void showInterstitial(Activity activity, String page) {
        showInterstitial(activity, page, null, SHOW_NONE);
    }

    public static boolean hasInterstitialGift(String page) {
        SdkLog.logMethod("hasInterstitialGift");
        SdkLog.logParam("page=" + page);
        return  AdManager.hasInterstitialGift(page);
    }

    //插屏礼品展示
    public static void showInterstitialGift(Activity activity, String page, AdListener adlistener) {
        SdkLog.logMethod("showInterstitialGift");
        SdkLog.logParam("page=" + page);
        AdManager.showInterstitialGift(activity, page, adlistener);
    }

    public static void showInterstitialGift(Activity activity, String page) {
        showInterstitialGift(activity, page, null);
    }

    public static void showInterstitialGift(String page) {
        showInterstitialGift(AdManager.getActivity(), page, null);
    }

    //插屏礼品
    public static void showInterstitial(Activity activity, boolean isGift, int open, String page, AdListener adlistener) {
        SdkLog.logMethod("showInterstitial");
        SdkLog.logParam("isGift=" + isGift);
        SdkLog.logParam("open=" + open);
        SdkLog.logParam("page=" + page);
        AdManager.showInterstitial(activity, isGift, open, SHOW_NONE, page, adlistener);
    }

    public static void showInterstitial(boolean isGift, int open, String page) {
        showInterstitial(AdManager.getActivity(), isGift, open, page, null);
    }

    public static boolean hasInterstitial(String page) {
        SdkLog.logMethod("hasInterstitial");
        SdkLog.logParam("page=" + page);
        return AdManager.hasInterstitial(page);
    }

    /**
     * This overload and the next differ only in whether close comes before or after page. Both
     * pass a null listener and log only close, not isGift, open or page.
     */
    public static void showInterstitial(boolean isGift, int open, String page, int close) {
        SdkLog.logMethod("showInterstitial");
        SdkLog.logParam("close=" + close);
        AdManager.showInterstitial(AdManager.getActivity(), isGift, open, close, page, null);
    }

    public static void showInterstitial(boolean isGift, int open, int close, String page) {
        SdkLog.logMethod("showInterstitial");
        SdkLog.logParam("close=" + close);
        AdManager.showInterstitial(AdManager.getActivity(), isGift, open, close, page, null);
    }

    /* ------------------------ 视频 ---------------------- */
    //展示视频
    public static void showVideo() {
        // Plays a video on AdManager's current activity with a null listener.
        showVideo(AdManager.getActivity(), null);
    }

    public static boolean hasVideo() {
        SdkLog.logMethod("hasVideo");
        return AdManager.hasVideo();
    }

    public static void showVideo(Activity activity, AdListener listener) {
        SdkLog.logMethod("showVideo");
        AdManager.showVideo(activity, listener);
    }

    /* ------------------------ 自有刷量 ---------------------- */

    public static void showTask(Activity activity) {
        // Goes to SelfAdManager rather than AdManager, as do the icon, offer, more, push,
        // follow-task and native-data calls below.
        SdkLog.logMethod("showTask");
        SelfAdManager.showTask(activity);
    }

    /* ------------------------ 原生 ---------------------- */
    public static void showNative(Activity activity, int marginLeft, int marginTop, int width, int height) {
        SdkLog.logMethod("showNative");
        SdkLog.logParam("marginLeft=" + marginLeft);
        SdkLog.logParam("marginTop=" + marginTop);
        SdkLog.logParam("width=" + width);
        SdkLog.logParam("height=" + height);
        AdManager.showNative(activity, marginLeft, marginTop, width, height);
    }

    public static void showNative(ViewGroup viewGroup, int level) {
        SdkLog.logMethod("showNative");
        SdkLog.logParam("level=" + level);
        AdManager.showNative(viewGroup, level);
    }

    public static void hideNative(Activity activity) {
        SdkLog.logMethod("hideNative");
        AdManager.hideNative(activity);
    }

    public static boolean hasNative(int type) {
        SdkLog.logMethod("hasNative");
        SdkLog.logParam("type=" + type);
        return AdManager.hasNative(type);
    }

    public static boolean hasNative() {
        SdkLog.logMethod("hasNative");
        return AdManager.hasNative();
    }

    public static boolean hasBanner() {
        return AdManager.hasBanner();
    }

    public static void showBanner(Activity activity) {
        // Passes isRefresh 0 to the two-argument form.
        showBanner(activity, 0);
    }

    public static void showBanner(Activity activity, int isRefresh) {
        SdkLog.logMethod("showBanner");
        SdkLog.logParam("isRefresh=" + isRefresh);
        AdManager.showBanner(activity, isRefresh);
    }

    public static void hideBanner(Activity activity) {
        SdkLog.logMethod("hideBanner");
        AdManager.hideBanner(activity);
    }

    public static void showExit(Activity activity, ExitListener listener) {
        SdkLog.logMethod("showExit");
        AdManager.showExit(activity, listener);
    }

    public static void hideIcon(Activity activity) {
        SdkLog.logMethod("hideIcon");
        SelfAdManager.hideIcon(activity);
    }

    /**
     * Places the icon at x, y with the given width and height; the click listener is handed to
     * SelfAdManager unchanged.
     */
    public static void showIcon(Activity activity, int width, int height, int x, int y, IconClickListener listener) {
        SdkLog.logMethod("showIcon");
        SdkLog.logParam("width=" + width);
        SdkLog.logParam("height=" + height);
        SdkLog.logParam("x=" + x);
        SdkLog.logParam("y=" + y);
        SelfAdManager.showIcon(activity, width, height, x, y, listener);
    }

    public static boolean hasIcon() {
        SdkLog.logMethod("hasIcon");
        return SelfAdManager.hasIcon();
    }

    public static void iconClick() {
        SdkLog.logMethod("iconClick");
        SelfAdManager.iconClick();
    }

    /**
     * Needs only a Context, as showPush does. The one-argument form passes height 0.
     */
    public static void showOffer(Context context, int height) {
        SdkLog.logMethod("showOffer");
        SdkLog.logParam("height=" + height);
        SelfAdManager.showOffer(context, height);
    }

    public static void showOffer(Context context) {
        showOffer(context, 0);
    }

    public static void showMore(Activity activity) {
        SdkLog.logMethod("showMore");
        SelfAdManager.showMore(activity);
    }

    public static void showPush(Context context) {
        SdkLog.logMethod("showPush");
        SelfAdManager.showPush(context);
    }

    public static boolean hasOffer(int height) {
        SdkLog.logMethod("hasOffer");
        return SelfAdManager.hasOffer(height);
    }

    public static boolean hasOffer() {
        SdkLog.logMethod("hasOffer");
        return SelfAdManager.hasOffer();
    }

    public static boolean hasMore() {
        SdkLog.logMethod("hasMore");
        return SelfAdManager.hasMore();
    }

    /**
     * Unlike most calls here, the follow-task methods write nothing to SdkLog and pass their
     * arguments straight through.
     */
    public static boolean hasFollowTask() {
        return SelfAdManager.hasFollowTask();
    }

    public static boolean hasFollowTaskForFeature(String token) {
        return SelfAdManager.hasFollowTaskForFeature(token);
    }

    public static void clickFollowTaskForFeature(String token, int type) {
        SelfAdManager.clickFollowTaskForFeature(token, type);
    }

    public static NativeAdData getNativeAdData(String page) {
        SdkLog.logMethod("getNativeAdData");
        SdkLog.logParam("page=" + page);
        return SelfAdManager.getNativeAdData(page);
    }

    /**
     * The log labels differ from the parameter names: page is logged as entry and count as size.
     * The list comes straight from SelfAdManager.
     */
    public static List<NativeAdData> getSelfNativeAdData(String page, int count) {
        SdkLog.logMethod("getSelfNativeAdData");
        SdkLog.logParam("entry=" + page);
        SdkLog.logParam("size=" + count);
        return SelfAdManager.getSelfNativeAdData(page, count);
    }

    public static NativeAdData getNativeAdData() {
        SdkLog.logMethod("getNativeAdData");
        return  SelfAdManager.getNativeAdData();
    }

    public static void setOfferNotShowCoins() {
        SdkLog.logMethod("setOfferNotShowCoins");
        SelfAdManager.setOfferNotShowCoins();
    }

    /**
     * SelfAdManager stores the value, which is logged as exchange; getCoinCurrency reads it back
     * from there.
     */
    public static void setCoinCurrency(float moneyCoin) {
        SdkLog.logMethod("setCoinCurrency");
        SdkLog.logParam("exchange=" + moneyCoin);
        SelfAdManager.setCoinCurrency(moneyCoin);
    }

    public static float getCoinCurrency() {
        SdkLog.logMethod("getCoinCurrency");
        return SelfAdManager.getCoinCurrency();
    }

    public static void setPushEnable(boolean isEnable) {
        SdkLog.logMethod("setPushEnable");
        SdkLog.logParam("enable=" + isEnable);
        SelfAdManager.setPushEnable(isEnable);
    }

    public static void setCoinUnit(String unit) {
        SdkLog.logMethod("setCoinUnit");
        SdkLog.logParam("currencyUnit=" + unit);
        SelfAdManager.setCoinUnit(unit);
    }

    public static boolean isDelay() {
        SdkLog.logMethod("isDelay");
        return AdManager.isDelay();
    }

    /**
     * Records the time and lets SessionManager close the session, then kills the app's own
     * process. Code after this call therefore does not run, and it is the only method here that
     * notifies SessionManager.onExit.
     */
    public static void exit(Context context) {
        SdkLog.logMethod("exit");
        TimeRecorder.getInstance().recordTime(System.currentTimeMillis());
        SessionManager.onExit(context);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static int hasVideoOrTask() {
        return AdManager.hasVideoOrTask();
    }

    public static void setNativeBackgroundColor(int color) {
        // These setters write static SdkConfig fields directly and log nothing. They change shared
        // state, so only reads of those fields that happen after the call see the new value.
        SdkConfig.nativeBackgroundColor = color;
    }

    public static void setFacebookTestId(String id) {
        SdkConfig.facebookTestId = id;
    }

    public static void setAdmobTestId(String id) {
        SdkConfig.admobTestId = id;
    }

    public static void setLevel(int level) {
        SdkConfig.level = level;
    }

    public static void setScreenDirection(int direction) {
        SdkConfig.screenDirection = direction;
    }

    public static void setHomeShowInterstitial(boolean show) {
        SdkConfig.homeShowInterstitial = show;
    }

    public static void setUmengAnalyticsType(int type) {
        SdkConfig.umengAnalyticsType = type;
    }

    public static void setFacebookAnalytics(boolean facebookAnalytics) {
        SdkConfig.facebookAnalytics = facebookAnalytics;
    }

    public static void setUntiyZoneId(String zoneId) {
        SdkConfig.unityZoneId = zoneId;
    }

    /**
     * A listener held by AdManager itself, apart from the per-call listeners that showInterstitial
     * and showVideo accept.
     */
    public static void setAdListener(AdListener listener) {
        AdManager.setAdListener(listener);
    }

    public static boolean getCheckCtrl() {
        return ConfigManager.getCheckCtrl();
    }

    public static boolean getCheckCtrl(String adCode) {
        // Passes adCode through to ConfigManager. The no-argument overload asks ConfigManager
        // without one.
        return ConfigManager.getCheckCtrl(adCode);
    }

    public static boolean getCheckResult() {
        return ConfigManager.getCheckResult();
    }

    public static void updateGeo() {
        ConfigManager.updateGeo();
    }

    public static String getOnlineParam(String key) {
        SdkLog.logMethod("getOnlineParam");
        SdkLog.logParam("key=" + key);
        return ConfigManager.getOnlineParam(key);
    }

    public static String getGeo() {
        SdkLog.logMethod("getGeo");
        return ConfigManager.getGeo();
    }

    public static String getAreaCode() {
        SdkLog.logMethod("getAreaCode");
        return ConfigManager.getAreaCode();
    }

    public static void setDebug(boolean isDebug) {
        SdkLog.logMethod("setDebug");
        SdkLog.logParam("isDebug=" + isDebug);
        ConfigManager.setDebug(isDebug);
    }

    public static void exeActiveTaskReward(final com.draretro.fun.listener.TaskActiveListener listener) {
        // Starts ActiveTaskReward with the caller's listener. Unlike setTaskActivedListener, this
        // starts the task rather than just storing the listener.
        ActiveTaskReward.execute(listener);
    }

    public static void exeActiveTaskReward() {
        // The null is cast to com.draretro.fun.listener.TaskActiveListener, which fixes which
        // execute signature it is passed to.
        ActiveTaskReward.execute((com.draretro.fun.listener.TaskActiveListener) null);
    }

    public static void setNoActivity(boolean noActivity) {
        SdkConfig.noActivity = noActivity;
    }

    public static void setTaskActivedListener(final com.draretro.fun.listener.TaskActiveListener listener) {
        // Stores the listener in a static SelfAdManager field, replacing any earlier one, and
        // starts nothing.
        SelfAdManager.taskActiveListener = listener;
    }

}
