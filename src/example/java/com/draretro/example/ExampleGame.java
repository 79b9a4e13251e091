package com.draretro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.draretro.metaads.MetaAds;
import com.draretro.metaads.R;
import com.draretro.metafacebook.MetaFacebook;
import com.draretro.metaplatform.MetaPlatform;
import com.facebook.LocalAccount;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sdk.core.ConfigManager;

/**
 * Starts the example game under Robolectric and runs a command file, one command a line:
 * "param KEY VALUE" sets an online param in the ad SDK stand-in; "ads CODE PARAM", "platform
 * CODE PARAM" and "facebook CODE PARAM" call that module's invokePlat (the Facebook stand-in's
 * account is set below); "wait SECONDS" runs the main looper that long (due alarms fire); the
 * ads module's own commands are in AdsCommands; a line starting with '#' is skipped. After each command the main looper runs until idle, and the activities started
 * and notices posted are printed.
 * Start: mvn -q test-compile exec:exec -Dexample.input=FILE
 */
@RunWith(RobolectricTestRunner.class)
// the SDK's classes read the device clock (System.currentTimeMillis) that the looper and alarms run on
@Config(instrumentedPackages = "com.draretro")
public class ExampleGame {

    public static void main(String[] args) {
        System.setProperty("example.input", args.length > 0 ? args[0] : "");
        Result result = new JUnitCore().run(ExampleGame.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("example.input")));
        LocalAccount.set(new JSONObject("{\"id\":\"1001\",\"name\":\"Player One\",\"friends\":["
                + "{\"id\":\"1002\",\"name\":\"Ann\",\"installed\":true},{\"id\":\"1003\",\"name\":\"Bob\"},"
                + "{\"id\":\"1004\",\"name\":\"Cy\",\"installed\":true}]}"),
                Map.of("1002", "Ann's picture".getBytes(), "1003", "Bob's picture".getBytes()));
        // the Play Store's part: its billing service answers the billing bind
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.setupService(InAppBillingService.class).onBind(bind));
        ShadowAlarmManager.setAutoSchedule(true);
        // the device clock starts at today's date (Instant reads the real one)
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        AdsCommands.registerLauncher(GameActivity.class);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        System.out.println("game started");
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(line);
            } catch (Exception e) {
                System.out.println("bad line: " + e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            printShown();
        }
        game.pause().stop().destroy();
        System.out.println("game ended");
    }

    private static void run(String line) throws Exception {
        line = line.replace("${port}", String.valueOf(AdsCommands.port));
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "param":
                ConfigManager.setOnlineParam(words[1], rest);
                break;
            case "facebook":
                System.out.println("-> " + MetaFacebook.invokePlat(Integer.parseInt(words[1]), rest));
                break;
            case "platform":
                System.out.println("-> " + MetaPlatform.invokePlat(Integer.parseInt(words[1]), rest));
                break;
            case "ads":
                System.out.println("-> " + MetaAds.invokePlat(Integer.parseInt(words[1]), rest));
                break;
            case "wait":
                // 50 rounds a second: the device clock moves on with the real time that downloads take
                for (int i = (int) (Double.parseDouble(words[1]) * 50); i > 0; i--) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    Thread.sleep(20);
                }
                break;
            case "broadcast": case "away": case "log": case "dialog": case "reward": case "serve":
                AdsCommands.run(words);
                break;
            default:
                throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    private static final Set<Notification> shownNotices = Collections.newSetFromMap(new IdentityHashMap<>());

    private static void printShown() {
        Context app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf((android.app.Application) app).getNextStartedActivity()) != null; ) {
            System.out.println("started " + i.getAction() + " " + i.getDataString() + " " + i.getExtras());
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (!shownNotices.add(n)) continue;
            if (n.contentView == null || n.contentView.getLayoutId() != R.layout.mf_notification) {
                System.out.println("notice " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            } else {
                View view = n.contentView.apply(app, null);
                System.out.println("notice " + ((TextView) view.findViewById(R.id.tv_name)).getText()
                        + " / " + ((TextView) view.findViewById(R.id.tv_explain)).getText()
                        + ", icon @drawable/" + app.getResources().getResourceEntryName(n.icon)
                        + ", opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
            }
        }
    }
}
