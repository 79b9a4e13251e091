/*
 * Drives MetaAds.invokePlat by command number and checks three outputs: the return value, what the
 * ad SDK logged under SdkLog, and the commands sent back to the game through the Unity callback.
 * Online params are set directly through ConfigManager to steer each command. Some tests read
 * private static fields, or run a local HTTP server, to observe native sizes and icon downloads.
 */
package com.draretro.metaads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.draretro.fun.SDKAgent;
import com.draretro.metaads.b.IconManager;
import com.draretro.metabase.MetaBase;
import com.draretro.metabase.analysis.UserAnalysis;
import com.draretro.metabase.engines.EngineCallbacks;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sdk.core.ActiveTaskReward;
import sdk.core.ConfigManager;
import sdk.core.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class MetaAdsTest {
    private Activity game;
    private final StringBuilder heard = new StringBuilder();

    @Before
    public void start() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Each command sent to the game is appended as "command param;", for example "17 40;" for
        // a task reward of 40.
        EngineCallbacks.unityCallBack = (command, param) -> heard.append(command + " " + param + ";").toString();
        MetaBase.init(game);
        MetaAds.initMeta();
        SDKAgent.setDebug(true);
    }

    @After
    public void clearParams() {
        // Emptying these four groups after each test stops one test's settings, such as the dev
        // app or the push notice, from reaching the next.
        for (String part : new String[] {"op_server", "op_ctrl", "dev_ctrl", "push_ctrl"}) ConfigManager.setOnlineParam(part, "");
    }

    /** The command's result, then what the ad SDK was asked to do (its log, online params left out). */
    private String ads(int command, String param) {
        ShadowLog.clear();
        // The return value comes first. Each log message is then cut at its first space, dropping
        // its first word but keeping the space, so a command that returns "" leaves only the
        // logged part, such as " hideBanner".
        StringBuilder done = new StringBuilder(MetaAds.invokePlat(command, param));
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkLog")) {
            // Online-param lookups also log under SdkLog; they are skipped so that expected
            // strings hold only the ad calls.
            if (!item.msg.contains("OnlineParam") && !item.msg.contains("key=")) done.append(item.msg.substring(item.msg.indexOf(' ')));
        }
        return done.toString();
    }

    private String opened() {
        // Returns the data URI of the next started activity, or null when none was started. Each
        // call consumes one started activity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void bannerAtItsPlaceAndNoAdsOnceRemoved() {
        assertEquals("MetaAds showBanner isRefresh=0", ads(2, ""));
        // The parameter picks the value: "" gives isRefresh=0, "0" gives 48 and "1" gives 80.
        assertEquals("MetaAds showBanner isRefresh=48", ads(2, "0"));
        assertEquals("MetaAds showBanner isRefresh=80", ads(2, "1"));
        assertEquals("MetaAds hideBanner", ads(1, ""));
        UserAnalysis.setRemoveAds(game);
        // Initialising again after ads are removed turns off the home interstitial, after which
        // the banner and interstitial commands log nothing.
        MetaAds.initMeta();
        assertFalse(SdkConfig.homeShowInterstitial);
        assertEquals("", ads(2, "0"));
        assertEquals("", ads(3, "MSLocationPauseBefore"));
        // Command 272 returns "" but still hides the banner and turns the home interstitial back
        // on.
        assertEquals(" hideBanner", ads(272, ""));
        assertTrue(SdkConfig.homeShowInterstitial);
    }

    @Test
    public void interstitialLocationsAndBeginOnce() {
        assertEquals("MetaAds showInterstitial isGift=false open=1 page=begin", ads(3, "MSLocationBegin"));
        // A second begin request, here in lower case, logs nothing and only returns MetaAds.
        assertEquals("MetaAds", ads(3, "mslocationbegin"));
        assertEquals("MetaAds showInterstitial isGift=true open=1 page=pause", ads(3, "MSLocationPauseBefore"));
        // Before and After differ only in open, 1 or 2. Pause maps to the pause page and Over to
        // success, both as gift ads, while plain MSLocationOver shows nothing.
        assertEquals("MetaAds showInterstitial isGift=true open=2 page=pause", ads(3, "MSLocationPauseAfter"));
        assertEquals("MetaAds showInterstitial isGift=true open=1 page=success", ads(3, "MSLocationOverBefore"));
        assertEquals("MetaAds showInterstitial isGift=true open=2 page=success", ads(3, "MSLocationOverAfter"));
        assertEquals("MetaAds", ads(3, "MSLocationOver"));
    }

    @Test
    public void videoAndTaskRewardsReachTheGame() {
        assertEquals("true hasVideo", ads(10, ""));
        assertEquals("MetaAds showVideo", ads(4, ""));
        assertEquals("true hasOffer", ads(15, ""));
        ActiveTaskReward.addReward(40);
        assertEquals("MetaAds showOffer height=0", ads(16, ""));
        ads(16, "");
        ActiveTaskReward.addReward(30);
        ads(18, "");
        // The game hears "11 true" once. After that it hears 17 for each reward, once per reward:
        // the 40 only once across the two 16 commands, then the 30 added later, through command
        // 18.
        assertEquals("11 true;17 40;17 30;", heard.toString());
    }

    @Test
    public void moreGamesAndExitDialog() {
        ConfigManager.setOnlineParam("op_server", "{moregames=https://games.example/more}");
        ads(5, "");
        assertEquals("https://games.example/more", opened());
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // The process is checked before each press, so No must leave it alive and only the
            // second press, Yes, ends it.
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            ads(6, "");
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void missingDevAppLeadsToItsStorePage() {
        ConfigManager.setOnlineParam("dev_ctrl", "{exe=0}{dev=com.example.dev}");
        // With exe=0, command 13 answers false and command 14 opens nothing.
        assertEquals("false", ads(13, ""));
        ads(14, "");
        assertNull(opened());
        ConfigManager.setOnlineParam("dev_ctrl", "{exe=1}{dev=com.draretro.metaads&a=1,com.example.dev&a=2}");
        assertEquals("true", ads(13, ""));
        ads(14, "");
        // The "&" suffix does not reach the URL. The store page opened is for com.example.dev,
        // which is not installed.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.dev", opened());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(game.getPackageManager()).installPackage(store);
        ads(14, "");
        // Once the store app is installed, the same command opens a market: link instead of the
        // web page.
        assertEquals("market://details?id=com.example.dev", opened());
    }

    @Test
    public void nativeSizesScaleFractionsAndPassMinusOneAndZero() throws Exception {
        DisplayMetrics dm = game.getResources().getDisplayMetrics();
        int w = dm.widthPixels, h = dm.heightPixels;
        ads(12, "{\"width\":0.5,\"height\":0.25,\"x\":0.1,\"y\":1}");
        // Fractions scale with the screen: width 0.5 and x 0.1 of widthPixels, height 0.25 and y 1
        // of heightPixels, so y becomes h. The last value is CF_addNative.
        assertEquals(Arrays.asList((int) (0.5 * w), (int) (0.25 * h), (int) (0.1 * w), h, true), natives());
        ads(12, "{\"width\":\"wide\",\"height\":1,\"x\":0,\"y\":0}");
        // A width that is not a number changes none of the four sizes and leaves CF_addNative
        // false.
        assertEquals(Arrays.asList((int) (0.5 * w), (int) (0.25 * h), (int) (0.1 * w), h, false), natives());
        ads(12, "{\"width\":-1,\"height\":-1,\"x\":0.1,\"y\":0.5}");
        // -1 passes through unscaled for width and height, while x and y are still scaled.
        assertEquals(Arrays.asList(-1, -1, (int) (0.1 * w), (int) (0.5 * h), true), natives());
        ads(12, "{\"width\":0,\"height\":0.5,\"x\":-1,\"y\":0}");
        // Width 0 and x -1 also pass through, but width 0 leaves CF_addNative false even though
        // the values change.
        assertEquals(Arrays.asList(0, (int) (0.5 * h), -1, 0, false), natives());
    }

    private static List<Object> natives() throws Exception {
        List<Object> values = new ArrayList<>();
        for (String name : new String[] {"nativeWidth", "nativeHeight", "nativePointX", "nativePointY", "CF_addNative"}) {
            values.add(field(MetaAds.class, name).get(null));
        }
        return values;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void pushNoticeOnceAfterTheSilenceWindow() {
        ComponentName main = new ComponentName(game, Activity.class);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // Turns push notices on with exe=1 and sets their title and message. pushes(3 * day) later
        // moves the last start back past the silence set here.
        ConfigManager.setOnlineParam("push_ctrl", "{exe=1}{silence=2}{title=Come back}{message=New levels}");
        long day = 24 * 3600 * 1000L;
        assertEquals(0, pushes(0));
        ads(9, "false");
        // After command 9 with "false", no notice comes even when the last start is three days
        // back.
        assertEquals(0, pushes(3 * day));
        ads(9, "TRUE");
        // Command 9 with "TRUE" in capitals turns notices on, and the next broadcast posts one.
        assertEquals(1, pushes(0));
        Notification notice = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        View view = notice.contentView.apply(game, null);
        assertEquals("Come back", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("New levels", ((TextView) view.findViewById(R.id.tv_explain)).getText().toString());
        assertEquals(game.getApplicationInfo().icon, notice.icon);
        // Tapping the notice opens the launcher activity registered above.
        assertEquals(main, shadowOf(notice.contentIntent).getSavedIntent().getComponent());
        // A further broadcast adds no second notice.
        assertEquals(1, pushes(0));
    }

    /** Moves the player's last start back by that much, sends a broadcast; the notices posted. */
    private int pushes(long away) {
        long entry = UserAnalysis.getLastEntryTime(game);
        // Writes straight into MetaBase's preferences so that the player seems to have last
        // started the given number of milliseconds earlier.
        game.getSharedPreferences("metaBase_user", 0).edit().putLong("last_entry", entry - away).commit();
        game.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().size();
    }

    @Test
    public void iconsDownloadOnceAndComeFromTheCache() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("app.native"));
            // Three icons weighted 5, 1 and 0; z, with weight 0, is never fetched or listed.
            out.write(("{\"native_icon\":{\"items\":[{\"url\":\"http://c/a.json\",\"weight\":5},"
                    + "{\"url\":\"http://c/b.json\",\"weight\":1},{\"url\":\"http://c/z.json\",\"weight\":0}]}}").getBytes());
            for (String name : new String[] {"a", "b", "z"}) {
                out.putNextEntry(new ZipEntry(name + ".json"));
                out.write(("{\"img\":\"http://i/" + name + ".png\",\"package\":\"com.example." + name + "\",\"action\":\"go\"}").getBytes());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        List<String> gets = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            gets.add(exchange.getRequestURI().getPath());
            // Paths ending in .zip get the zip, and every other path gets the same 2x2 PNG.
            byte[] body = gets.get(gets.size() - 1).endsWith(".zip") ? zip.toByteArray() : png.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ConfigManager.setOnlineParam("op_server", "{zip=" + base + "/icons.zip}{version=3}{native=" + base + "/img}");
        ConfigManager.setOnlineParam("op_ctrl", "{native=1}");
        // The first request comes before the download finishes, so no icons are listed yet.
        assertEquals("", ads(7, "2"));
        String cache = game.getCacheDir() + "/metaCache/", icons = "";
        // Polls every 20 ms, up to 500 times, until two icons are listed, because the download
        // finishes later.
        for (int i = 0; i < 500 && !icons.contains(","); i++) {
            Thread.sleep(20);
            icons = ads(7, "2");
        }
        assertTrue(icons, icons.equals("{\"icons\":[\"" + cache + "a.png\",\"" + cache + "b.png\"]}")
                || icons.equals("{\"icons\":[\"" + cache + "b.png\",\"" + cache + "a.png\"]}"));
        assertEquals("MetaAds", ads(8, "1"));
        // a second start with the same version: the unpacked files, no download
        field(IconManager.class, "initialized").set(null, false);
        ((List<?>) field(IconManager.class, "allItems").get(null)).clear();
        // Asks for one icon and gets one back, either a or b, served from the files unpacked on
        // the first run.
        assertTrue(ads(7, "1").matches("\\{\"icons\":\\[\"" + cache + "[ab].png\"]}"));
        Collections.sort(gets);
        // The whole test made one zip download and one per shown icon, so the restart reused the
        // unpacked files.
        assertEquals(Arrays.asList("/icons.zip", "/img/a.png", "/img/b.png"), gets);
        server.stop(0);
    }
}
