/*
 * Stand-in for the ad SDK's self-promotion (icons, offers, more games, push, tasks). Its offer
 * wall is ready once onCreate has run, and showing it pays the pending task rewards (the offers the
 * player completed, see ActiveTaskReward) to taskActiveListener. It has no other inventory: no
 * icon, more games, push or task is ready and none shows; the coin and push settings are kept.
 */
package sdk.core;

import android.app.Activity;
import android.content.Context;

import com.draretro.fun.listener.TaskActiveListener;
import com.draretro.fun.self.IconClickListener;
import com.draretro.fun.self.NativeAdData;

import java.util.ArrayList;
import java.util.List;

public class SelfAdManager {
    public static TaskActiveListener taskActiveListener;
    private static float coinCurrency;
    private static String coinUnit;
    private static boolean pushEnable;
    private static boolean offerShowCoins = true;
    private static boolean created;

    public static void onCreate(Activity activity) {
        created = true;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void showIcon(Activity activity, int width, int height, int x, int y, IconClickListener listener) {
    }

    public static void hideIcon(Activity activity) {
    }

    public static boolean hasIcon() {
        return false;
    }

    public static void iconClick() {
    }

    public static void showTask(Activity activity) {
    }

    public static void showOffer(Context context, int height) {
        if (created) ActiveTaskReward.execute(null);
    }

    public static void showMore(Activity activity) {
    }

    public static void showPush(Context context) {
    }

    public static boolean hasOffer(int height) {
        return created;
    }

    public static boolean hasOffer() {
        return created;
    }

    public static boolean hasMore() {
        return false;
    }

    public static boolean hasFollowTask() {
        return false;
    }

    public static boolean hasFollowTaskForFeature(String token) {
        return false;
    }

    public static void clickFollowTaskForFeature(String token, int type) {
    }

    public static NativeAdData getNativeAdData(String page) {
        return null;
    }

    public static NativeAdData getNativeAdData() {
        return null;
    }

    public static List<NativeAdData> getSelfNativeAdData(String page, int count) {
        return new ArrayList<>();
    }

    public static void setOfferNotShowCoins() {
        offerShowCoins = false;
    }

    public static void setCoinCurrency(float moneyCoin) {
        coinCurrency = moneyCoin;
    }

    public static float getCoinCurrency() {
        return coinCurrency;
    }

    public static void setPushEnable(boolean isEnable) {
        pushEnable = isEnable;
    }

    public static void setCoinUnit(String unit) {
        coinUnit = unit;
    }
}
