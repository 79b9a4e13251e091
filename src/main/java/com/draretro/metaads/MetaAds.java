/*
 * Connects a game to an ad SDK. The game calls invokePlat with a command number and a string
 * parameter, and its switch shows or hides banners, interstitials, rewarded videos, offers, the
 * exit dialog and icons, then returns a string result. Results going back to the game pass through
 * invokeGameInMainLooper, which runs the Unity callback when one is set and the native invokeGame
 * otherwise. Static fields hold the native ad layout and banner flags for one round: the
 * device-info command sets them, adLocationBefore and adLocationAfter read them, and
 * adLocationOver resets them. initMeta registers the ad listener and calls SDKAgent.onCreate
 * before the first home interstitial request.
 */
package com.draretro.metaads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.draretro.fun.ads.listener.ExitListener;
import com.draretro.fun.SDKAgent;
import com.draretro.fun.TaskActiveListener;
import com.draretro.fun.ads.AdListener;
import com.draretro.fun.data.AdBase;
import com.draretro.metaads.a.InstallChecker;
import com.draretro.metaads.b.IconManager;
import com.draretro.metabase.MetaBase;
import com.draretro.metabase.analysis.UserAnalysis;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 广告控制类
*
* */
public class MetaAds {

    /**
     * Returned by invokePlat for every command that leaves the switch through break; commands that
     * return early give "" or their own result instead.
     */
    private static final String APP_NAME = "MetaAds";

    // 广告展示类型
    private static final String AD_MS_TYPE_NULL = "MSTypeNull";
    /**
     * Type strings returned by the adLocation helpers to report which kind of ad covers the
     * screen.
     */
    private static final String AD_MS_TYPE_NATIVE = "MSTypeNative";
    private static final String AD_MS_TYPE_INTERSTITIAL = "MSTypeInterstitial";

    // 插屏广告位置
    private static final String AD_MS_LOCATION_PAUSE_BEFORE = "MSLocationPauseBefore";
    /**
     * Matched case-insensitively against the param of USER_CMD_INTERSTITIAL_SHOW.
     */
    private static final String AD_MS_LOCATION_PAUSE_AFTER = "MSLocationPauseAfter";
    private static final String AD_MS_LOCATION_OVER_BEFORE = "MSLocationOverBefore";
    private static final String AD_MS_LOCATION_OVER_AFTER = "MSLocationOverAfter";
    private static final String AD_MS_LOCATION_BEGIN = "MSLocationBegin";

    // 游戏与平台之间的指令
    private static final int USER_CMD_BANNER_HIDE = 1;
    /**
     * Codes 11 and 17 go from platform to game through invokeGameInMainLooper; every other code
     * arrives as a case in invokePlat.
     */
    private static final int USER_CMD_BANNER_SHOW = 2;
    private static final int USER_CMD_INTERSTITIAL_SHOW = 3;
    private static final int USER_CMD_VIDEO_SHOW = 4;
    private static final int USER_CMD_MORE_SHOW = 5;
    private static final int USER_CMD_EXIT_SHOW = 6;
    private static final int USER_CMD_ICONS_SHOW = 7;
    private static final int USER_CMD_ICONS_COMPLETE = 8;
    private static final int USER_CMD_PUSH = 9;
    private static final int USER_CMD_VIDEO_ISREADY = 10;
    private static final int USER_CMD_VIDEO_CALLBACK = 11;
    private static final int USER_CMD_NATIVE_DEVICE_INFO = 12;
    private static final int USER_CMD_APP_CHECK_URL = 13;
    private static final int USER_CMD_APP_CHECK_INIT = 14;
    private static final int USER_CMD_OFFER_ISREADY = 15;
    private static final int USER_CMD_OFFER_SHOW = 16;
    private static final int USER_CMD_OFFER_CALLBACK = 17;
    private static final int USER_CMD_OFFER_REWARD_CHECK = 18;
    private static final int USER_CMD_INTERSTITIAL_PAGEVIEW = 272;

    /**
     * Implemented in native code and used only when MetaBase has no Unity callback.
     */
    public static native String invokeGame(int command, String param);

    /**
     * The Unity callback is looked up inside run, so the check uses whichever callback is
     * registered when the Runnable executes, not when it was posted.
     */
    public static void invokeGameInMainLooper(final int command, final String param) {

        MetaBase.invokeGame(new Runnable() {
            @Override
            public void run() {
                if(MetaBase.getUnityCallBack()==null) {
                    MetaAds.invokeGame(command, param);
                } else {
                    MetaBase.getUnityCallBack().invokeGame(command, param);
                }
            }
        });
    }

    /**
     * These flags are set by USER_CMD_NATIVE_DEVICE_INFO and restored to these defaults by
     * adLocationOver. CF_addNative becomes true only when both the native width and height are
     * nonzero.
     */
    private static boolean CF_addNative = false;  // 是否有原生广告配置
    private static boolean CF_showBanner = true; // 广告结束后回到游戏是否显示banner
    private static boolean CF_OverShowBanner = true; // 广告结束后回到游戏是否显示banner
    /**
     * Set in adLocationBefore so that adLocationAfter and adLocationOver act on the same native-ad
     * decision within one round; adLocationOver does not reset it.
     */
    private static boolean RUN_nativeLoaded = false;  // 原生广告是否加载成功

    /**
     * Native ad rectangle in pixels. 0 means unset, and -1 is stored without scaling.
     */
    private static int nativeWidth = 0;
    private static int nativeHeight = 0;
    private static int nativePointX = 0;
    private static int nativePointY = 0;

    /**
     * Hides the banner, then shows an interstitial on every Nth touch, where N is
     * interstitialAdIndex; with N=3, touches 3, 6 and 9 show one. The native type is reported
     * whenever a native ad is configured and available.
     */
    private static String adLocationBefore(int adTouchIndex, int interstitialAdIndex, String location) {
        // Returning here avoids a modulo by zero below; this path leaves the banner as it is.
        if(interstitialAdIndex==0) {
            // 未配置插屏广告频率
            return AD_MS_TYPE_NULL;

        } else {
            SDKAgent.hideBanner(MetaBase.getActivity());
            if (adTouchIndex%interstitialAdIndex==0) {
                SDKAgent.showInterstitial(MetaBase.getActivity(), true, SDKAgent.SHOW_BEFORE, location, null);
                RUN_nativeLoaded = CF_addNative && SDKAgent.hasNative();
                return RUN_nativeLoaded ? AD_MS_TYPE_NATIVE : AD_MS_TYPE_INTERSTITIAL;
            } else {
                RUN_nativeLoaded = CF_addNative && SDKAgent.hasNative();  // 原生广告异步加载完成的标记
                return RUN_nativeLoaded ? AD_MS_TYPE_NATIVE : AD_MS_TYPE_NULL;
            }
        }
    }

    /**
     * Uses the same every-Nth schedule as adLocationBefore. It shows the native ad at the stored
     * rectangle only when adLocationBefore flagged it. The banner is reshown only on non-ad
     * touches and only while CF_showBanner holds.
     */
    private static String adLocationAfter(int adTouchIndex, int interstitialAdIndex, String location) {
        if(interstitialAdIndex==0) {
            // 未配置插屏广告频率
            return AD_MS_TYPE_NULL;
        } else {
            // With interstitialAdIndex 2, touch 4 takes this branch and touch 5 takes the else
            // branch.
            if (adTouchIndex%interstitialAdIndex==0) {
                SDKAgent.showInterstitial(MetaBase.getActivity(), true, SDKAgent.SHOW_AFTER, location, null);
                if(RUN_nativeLoaded) {
                    // 原生控制：直接显示
                    SDKAgent.showNative(MetaBase.getActivity(), nativeWidth, nativeHeight, nativePointX, nativePointY);
                }
                return RUN_nativeLoaded?AD_MS_TYPE_NATIVE:AD_MS_TYPE_INTERSTITIAL;
            } else {
                if(RUN_nativeLoaded) {
                    // 原生控制：直接显示
                    SDKAgent.showNative(MetaBase.getActivity(), nativeWidth, nativeHeight, nativePointX, nativePointY);
                    if(CF_showBanner) {
                        // banner控制：显示
                        SDKAgent.showBanner(MetaBase.getActivity());
                    }
                    return AD_MS_TYPE_NATIVE;
                } else {
                    if(CF_showBanner) {
                        // banner控制：显示
                        SDKAgent.showBanner(MetaBase.getActivity());
                    }
                    return AD_MS_TYPE_NULL;
                }
            }
        }
    }

    /**
     * A zero adTouchIndex does nothing. Otherwise this ends the round: it hides the native ad,
     * applies CF_OverShowBanner to the banner and clears the layout, so the next round needs a new
     * USER_CMD_NATIVE_DEVICE_INFO before it can show a native ad.
     */
    private static String adLocationOver(int adTouchIndex) {
        if (adTouchIndex != 0) {
            // 原生控制：不显示，隐藏
            if(RUN_nativeLoaded) {
                SDKAgent.hideNative(MetaBase.getActivity());
            }
            // banner控制：显示
            if(CF_OverShowBanner) {
                SDKAgent.showBanner(MetaBase.getActivity());
            } else {
                SDKAgent.hideBanner(MetaBase.getActivity());
            }
            // 单局控制（检测是否原生广告）置为默认值
            CF_showBanner = true;
            CF_OverShowBanner = true;
            nativeWidth = 0;
            nativeHeight = 0;
            nativePointX = 0;
            nativePointY = 0;
            CF_addNative = false;
        }

        return AD_MS_TYPE_NULL;
    }

    /**
     * Static, so the MSLocationBegin interstitial is shown at most once while this class stays
     * loaded.
     */
    private static boolean hasShowFirst = false;

    // 游戏调用：平台
    public static String invokePlat(int command, String param) {
        // Runs on every command before dispatch; initMeta calls it as well.
        IconManager.initialize();

        switch (command) {

            //********************** banner

            case USER_CMD_BANNER_SHOW:
                // Remove-ads users get "" and no banner; hiding the banner is not gated this way.
                if (UserAnalysis.getIsRemoveAds(MetaBase.getActivity())) {
                    return "";
                }
                if(TextUtils.isEmpty(param)) {
                    SDKAgent.showBanner(MetaBase.getActivity());
                } else {
                    // A param of "0", in any case, places the banner at the top; any other
                    // non-empty value places it at the bottom.
                    SDKAgent.showBanner(MetaBase.getActivity(), param.equalsIgnoreCase("0") ? Gravity.TOP : Gravity.BOTTOM);
                }
                break;
            case USER_CMD_BANNER_HIDE:
                SDKAgent.hideBanner(MetaBase.getActivity());
                break;

            //********************** 插屏

            case USER_CMD_INTERSTITIAL_SHOW:
                if (UserAnalysis.getIsRemoveAds(MetaBase.getActivity())) {
                    return "";
                }
                // param must be non-null here. A location that matches none of these shows nothing
                // but still returns APP_NAME.
                if(param.equalsIgnoreCase(AD_MS_LOCATION_PAUSE_BEFORE)) {
                    // 暂停前插屏
                    SDKAgent.showInterstitial(MetaBase.getActivity(), true, SDKAgent.SHOW_BEFORE, "pause", null);
                } else if(param.equalsIgnoreCase(AD_MS_LOCATION_PAUSE_AFTER)) {
                    SDKAgent.showInterstitial(MetaBase.getActivity(), true, SDKAgent.SHOW_AFTER, "pause", null);

                } else if(param.equalsIgnoreCase(AD_MS_LOCATION_OVER_BEFORE)) {
                    SDKAgent.showInterstitial(MetaBase.getActivity(), true, SDKAgent.SHOW_BEFORE, "success", null);
                } else if(param.equalsIgnoreCase(AD_MS_LOCATION_OVER_AFTER)) {
                    SDKAgent.showInterstitial(MetaBase.getActivity(), true, SDKAgent.SHOW_AFTER, "success", null);
                } else if(param.equalsIgnoreCase(AD_MS_LOCATION_BEGIN)) {
                    if(!hasShowFirst) {
                        hasShowFirst = true;
                        SDKAgent.showInterstitial(MetaBase.getActivity(), false, SDKAgent.SHOW_BEFORE, "begin", null);
                    }
                }
                break;

            //********************** 激励视频

            case USER_CMD_VIDEO_SHOW:
                SDKAgent.showVideo();
                break;

            case USER_CMD_VIDEO_ISREADY:
                // Answers with the literal strings "true" or "false"; the offer check below does
                // the same.
                return SDKAgent.hasVideo()?"true":"false";

            case USER_CMD_OFFER_ISREADY:
                return SDKAgent.hasOffer()?"true":"false";

            case USER_CMD_OFFER_SHOW:

                // The listener is set before showOffer so that rewards reach the game as
                // USER_CMD_OFFER_CALLBACK, with the amount as a decimal string.
                SDKAgent.setTaskActivedListener(new TaskActiveListener() {
                    @Override
                    public void onReward(Context context, int reward) {
                        MetaAds.invokeGameInMainLooper(USER_CMD_OFFER_CALLBACK, "" + reward);
                    }
                });

                SDKAgent.showOffer(MetaBase.getActivity());
                break;

            case USER_CMD_OFFER_REWARD_CHECK:

                // Rewards found here reach the game the same way as those set up for showOffer.
                SDKAgent.exeActiveTaskReward(new TaskActiveListener() {
                    @Override
                    public void onReward(Context context, int reward) {
                        MetaAds.invokeGameInMainLooper(USER_CMD_OFFER_CALLBACK, "" + reward);
                    }
                });

                break;

            //********************** 更多

            case USER_CMD_MORE_SHOW:
                MetaBase.openUrl(ServerParams.getMoreGamesUrl());
                break;

            //********************** 退出

            case USER_CMD_EXIT_SHOW:
                // Confirming the dialog calls SDKAgent.exit; declining does nothing.
                SDKAgent.showExit(MetaBase.getActivity(), new ExitListener() {
                    @Override
                    public void onExit() {
                        SDKAgent.exit(MetaBase.getActivity());
                    }
                    @Override
                    public void onNo() {

                    }
                });
                break;

            //********************** 图标

            case USER_CMD_ICONS_SHOW:
                // param must be integer text, otherwise NumberFormatException reaches the caller.
                // The icon JSON is returned in place of APP_NAME.
                int type = Integer.parseInt(param);
                return IconManager.buildIconsJson(type);

            case USER_CMD_ICONS_COMPLETE:
                int showIndex = Integer.parseInt(param);
                IconManager.reportShown(showIndex);
                break;

            //********************** 设置push推送开关

            case USER_CMD_PUSH:
                // Only "true", in any case, turns push on; any other value turns it off.
                UserAnalysis.setPushSwitch(MetaBase.getActivity(), param.equalsIgnoreCase("true"));
                break;

            //********************** 检测是否安装游戏

            case USER_CMD_APP_CHECK_URL:

                // "true" means InstallChecker reports the app as missing.
                return InstallChecker.isDevAppMissing(MetaBase.getActivity()) ? "true" : "false";

            case USER_CMD_APP_CHECK_INIT:

                InstallChecker.initActivity(MetaBase.getActivity());

                break;

            // param is JSON. The two banner flags change only when their keys are present, and the
            // layout changes only when all four of width, height, x and y exist.
            case USER_CMD_NATIVE_DEVICE_INFO:

                try {
                    JSONObject jsonObject = new JSONObject(param);
                    if(jsonObject.has("showBanner")) {
                        CF_showBanner = jsonObject.getBoolean("showBanner");
                    }
                    if(jsonObject.has("overShowBanner")) {
                        CF_OverShowBanner = jsonObject.getBoolean("overShowBanner");
                    }
                    if(jsonObject.has("width") && jsonObject.has("height") && jsonObject.has("x") && jsonObject.has("y")) {
                        double dwidth = jsonObject.getDouble("width");
                        double dheight = jsonObject.getDouble("height");
                        double dx = jsonObject.getDouble("x");
                        double dy = jsonObject.getDouble("y");
                        // 转化原生广告显示坐标为像素
                        DisplayMetrics dm = MetaBase.getActivity().getResources().getDisplayMetrics();

                        // Values other than 0 and -1 are fractions of the screen: width 0.5 on a
                        // 1080-pixel-wide screen gives 540. Width and x scale by screen width,
                        // height and y by screen height.
                        nativeWidth = (int)(dwidth!=-1&&dwidth!=0 ? dwidth*dm.widthPixels : dwidth) ;
                        nativeHeight = (int)(dheight!=-1&&dheight!=0 ? dheight*dm.heightPixels : dheight);
                        nativePointX = (int)(dx!=-1&&dx!=0 ? dx*dm.widthPixels : dx);
                        nativePointY = (int)(dy!=-1&&dy!=0 ? dy*dm.heightPixels : dy);

                    }


                    // Computed from the stored fields, so a message without layout keys keeps the
                    // previous rectangle and can leave native enabled. A width of -1 counts as
                    // nonzero.
                    CF_addNative = (nativeWidth!=0 && nativeHeight!=0) ? true : false;

                } catch (JSONException e) {
                    // Malformed JSON disables native for the round, but flags read before the
                    // failing key keep their new values.
                    CF_addNative = false;
                    e.printStackTrace();
                }

                break;

            // Hides the banner and enables the home interstitial, returning "" rather than
            // APP_NAME.
            case USER_CMD_INTERSTITIAL_PAGEVIEW:
                SDKAgent.hideBanner(MetaBase.getActivity());
                SDKAgent.setHomeShowInterstitial(true);
                return "";

            // Unknown commands return "".
            default:
                return "";
        }

        return APP_NAME;
    }

    /**
     * The listener forwards only video rewards, as USER_CMD_VIDEO_CALLBACK with "true".
     * SDKAgent.onCreate runs before the first home interstitial request.
     */
    public static void initMeta() {

        // 设置广告事件监听
        SDKAgent.setAdListener(new AdListener() {
            @Override
            public void onAdError(AdBase adBase, String err, Exception e) {

            }

            // 加载成功
            @Override
            public void onAdLoadSucceeded(AdBase adBase) {

            }

            @Override
            public void onAdNoFound(AdBase adBase) {

            }

            @Override
            public void onRewarded(AdBase adBase) {
                // Rewards whose type is not "video" in any case are ignored.
                if(adBase.type.equalsIgnoreCase("video")) {
                    MetaAds.invokeGameInMainLooper(USER_CMD_VIDEO_CALLBACK, "true");
                }
            }
        });

        // ** 承载 sdk 的activity中调用
        SDKAgent.onCreate(MetaBase.getActivity());

        // ** 首次加载插屏广告
        SDKAgent.showInterstitial(MetaBase.getActivity(), "home");
        // Turned off for remove-ads users; the home interstitial request above is made before this
        // flag is set.
        SDKAgent.setHomeShowInterstitial(!UserAnalysis.getIsRemoveAds(MetaBase.getActivity()));

        IconManager.initialize();
    }

    /**
     * Like onPause and onDestroy below, passes the activity lifecycle event straight to SDKAgent.
     */
    public static void onResume(Activity activity) {
        SDKAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        SDKAgent.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        SDKAgent.onDestroy(activity);
    }
}
