/*
 * Runs SDKAgent's public calls under Robolectric and checks what reaches the listeners. The tests
 * cover lifecycle state, one callback per kind of ad, the exit dialog's buttons, online params and
 * queued task rewards. Events are recorded into heard through named recorders, so an expected
 * string reads as who heard what, for which ad type.
 */
package com.draretro.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.draretro.fun.ads.AdListener;
import com.draretro.fun.ads.listener.ExitListener;
import com.draretro.fun.data.AdBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import sdk.core.ActiveTaskReward;
import sdk.core.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class SDKAgentTest {
    private final List<String> heard = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each event becomes one entry made of the listener name, the event and the ad's type, such as
     * "set shown banner". Errors and no-fill events are recorded too, so an unexpected one breaks
     * the order check.
     */
    private AdListener recorder(final String name) {
        return new AdListener() {
            public void onAdError(AdBase ad, String err, Exception e) { heard.add(name + " error " + ad.type); }
            public void onAdLoadSucceeded(AdBase ad) { heard.add(name + " shown " + ad.type); }
            public void onAdNoFound(AdBase ad) { heard.add(name + " none " + ad.type); }
            public void onRewarded(AdBase ad) { heard.add(name + " rewarded " + ad.type); }
        };
    }

    @Before
    public void setUp() {
        // Runs before each test so that "set" is the default listener; a listener passed to a
        // single call is recorded under its own name instead.
        SDKAgent.setAdListener(recorder("set"));
    }

    @Test
    public void lifecycleReachesTheAdService() {
        SDKAgent.onCreate(activity);
        SDKAgent.onResume(activity);
        assertTrue(SDKAgent.hasVideo() && SDKAgent.hasInterstitial("home") && SDKAgent.hasBanner());
        // hasVideoOrTask answers 1 while video is available and 0 once the activity has been
        // destroyed.
        assertEquals(1, SDKAgent.hasVideoOrTask());
        SDKAgent.onPause(activity);
        SDKAgent.onDestroy(activity);
        assertFalse(SDKAgent.hasVideo());
        assertEquals(0, SDKAgent.hasVideoOrTask());
    }

    @Test
    public void eachKindOfAdIsShownToTheListener() {
        SDKAgent.onCreate(activity);
        SDKAgent.showBanner(activity);
        SDKAgent.showInterstitial("pause");
        SDKAgent.showInterstitial(true, 2, 1, "success");
        SDKAgent.showInterstitial(activity, false, 1, "begin", recorder("own"));
        SDKAgent.showInterstitialGift("gift");
        SDKAgent.showNative(activity, 0, 0, 100, 50);
        SDKAgent.showVideo();
        // The order follows the calls. The interstitial with the gift flag reports a gift ad, and
        // the call given its own listener reports to "own" only. The video ends in a reward rather
        // than a shown event.
        assertEquals("[set shown banner, set shown interstitial, set shown gift, own shown interstitial,"
                + " set shown gift, set shown native, set rewarded video]", heard.toString());
    }

    @Test
    public void exitDialogButtons() {
        final List<String> pressed = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            public void onExit() { pressed.add("exit"); }
            public void onNo() { pressed.add("no"); }
        };
        SDKAgent.showExit(activity, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SDKAgent.showExit(activity, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the button clicks posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[no, exit]", pressed.toString());
    }

    @Test
    public void onlineParamsAndTaskRewards() {
        ConfigManager.setOnlineParam("op_ctrl", "{native=1}");
        assertEquals("{native=1}", SDKAgent.getOnlineParam("op_ctrl"));
        // An unknown key reads as an empty string, not null.
        assertEquals("", SDKAgent.getOnlineParam("unknown"));

        final List<Integer> paid = new ArrayList<>();
        SDKAgent.setTaskActivedListener(new TaskActiveListener() {
            public void onReward(Context context, int reward) { paid.add(reward); }
        });
        ActiveTaskReward.addReward(30);
        ActiveTaskReward.addReward(5);
        SDKAgent.exeActiveTaskReward();
        SDKAgent.exeActiveTaskReward();
        shadowOf(Looper.getMainLooper()).idle();
        // Each exeActiveTaskReward call pays one queued reward, in the order they were added: 30,
        // then 5.
        assertEquals("[30, 5]", paid.toString());
    }
}
