/*
 * Robolectric tests for MetaPlatform, driven through invokePlat codes, with the main looper idled
 * after each call and the game's messages gathered in heard. Setup registers an in-process billing
 * service as the answer to the billing bind and sets meta_params. It then runs MetaBase.init,
 * MetaPlatform.initMeta and onStart in that order and idles, so billing setup has finished before
 * any test. The tests cover leaderboards and achievements; rating, sharing, mail and links; device
 * and config queries and analytics; local notices on alarms; purchases; the rating prompt over
 * rounds; and malformed JSON, which must change nothing.
 */
package com.draretro.metaplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.android.vending.billing.InAppBillingService;
import com.draretro.metabase.MetaBase;
import com.draretro.metabase.engines.EngineCallbacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.core.ConfigManager;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.draretro")
public class MetaPlatformTest {
	private final List<String> heard = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * answerBind registers the reply for this exact intent, by action and package.
	 */
	private final Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
	private InAppBillingService billing;
	private Activity activity;

	@Before
	public void start() {
		// setupService creates and starts the service, whose binder answers the bind; it is kept
		// so tests can add owned purchases.
		billing = Robolectric.setupService(InAppBillingService.class);
		answerBind(billing);
		ConfigManager.setOnlineParam("meta_params", "{rate=1}{rate_times=2,3}{rate_threshold=5}{share_url=https://g.example/s}{iap_platform=google}{sensitive=1}");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The ternary only turns add's boolean into the empty-string answer the callback returns.
		EngineCallbacks.unityCallBack = (code, param) -> heard.add(code + " " + param) ? "" : "";
		MetaBase.init(activity);
		MetaPlatform.initMeta();
		MetaPlatform.onStart();
		// Binding and billing setup complete on the main looper, so it is idled before any test
		// runs.
		idle();
	}

	private void answerBind(InAppBillingService service) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "billing"),
				null == service ? null : service.onBind(bind));
	}

	private static String plat(int code, String params) {
		String result = MetaPlatform.invokePlat(code, params);
		idle();
		return result;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String started() {
		Intent i = shadowOf(app).getNextStartedActivity();
		// Gives null when nothing was started; otherwise action, data and extras are joined for a
		// single string compare.
		return null == i ? null : i.getAction() + " " + i.getDataString() + " " + i.getExtras();
	}

	private int notices() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	@Test
	public void leaderboardsAndPlayer() {
		plat(257, "{\"score\":120,\"category\":\"main\"}");
		// 258's id ends up in the unlocked list and 289's in the revealed list that 290 shows.
		plat(258, "{\"indentifier\":\"first\"}");
		plat(289, "hidden");
		plat(260, "main");
		// 260 with a category opens that board carrying its score; with an empty argument it
		// carries every score as category=score.
		assertEquals(120, shadowOf(activity).getNextStartedActivityForResult().intent.getLongExtra("score", 0));
		plat(260, "");
		assertEquals(Arrays.asList("main=120"), shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayListExtra("scores"));
		plat(290, "");
		Intent shown = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("[first] [hidden]", shown.getStringArrayListExtra("unlocked") + " " + shown.getStringArrayListExtra("revealed"));
		assertTrue(plat(288, "").matches("\\{\"name\":\".+\",\"uid\":\".+\"\\}"));
		// signed out: no player, and a screen asks the player to sign in, whose answer signs in again
		plat(294, "");
		assertEquals("", plat(288, ""));
		plat(260, "main");
		IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		MetaPlatform.onActivityResult(signIn.requestCode, Activity.RESULT_OK, null);
		assertTrue(plat(288, "").startsWith("{\"name\""));
	}

	@Test
	public void rateShareMailAndLinks() {
		plat(261, "7");
		// Rating 7 opens the app's store page, while "x", not a number, opens a mail to the
		// feedback address.
		assertEquals("android.intent.action.VIEW market://details?id=com.draretro.metaads null", started());
		plat(261, "x");
		assertTrue(started().startsWith("android.intent.action.SENDTO mailto:feedback@games.example"));
		plat(262, "{\"text\":\"hi\",\"imgPath\":\"\"}");
		// 262 with an empty imgPath shares the text through a chooser.
		assertTrue(started().contains("CHOOSER"));
		plat(263, "");
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent sits inside the chooser as EXTRA_INTENT, and its text starts with the
		// share page address.
		assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).startsWith("http://page.example/share "));
		plat(264, "");
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals("android.intent.action.VIEW http://link.example/rate", link.getAction() + " " + link.getDataString());
		assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		plat(265, "{\"text\":\"hi you\",\"imgPath\":\"\"}");
		// The text is form-encoded, with a space as +, and share_url is percent-encoded as the url
		// parameter.
		assertTrue(started().startsWith("android.intent.action.VIEW https://twitter.com/intent/tweet?text=hi+you&url=https%3A%2F%2Fg.example%2Fs"));
		plat(304, "{\"email\":\"a@m.example\",\"copyto\":\"b@m.example\",\"subject\":\"S\",\"text\":\"T\"}");
		Intent mail = shadowOf(app).getNextStartedActivity();
		// email becomes the mailto address and copyto the CC array.
		assertEquals("mailto:a@m.example [b@m.example]", mail.getDataString() + " " + Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_CC)));
		plat(307, "https://g.example/news");
		assertEquals("android.intent.action.VIEW https://g.example/news null", started());
	}

	@Test
	public void deviceConfigAndAnalytics() {
		assertEquals("remove_ads", plat(256, "PRODUCT_IAP_UNCOMSUME"));
		assertEquals("bitch,do not change!!!02:00:00:00:00:00null", plat(266, ""));
		// 259 answers "MetaPlatform", the same answer a malformed 306 gets below.
		assertEquals("MetaPlatform", plat(259, ""));
		assertEquals("false", plat(273, ""));
		plat(272, "");
		// 273 answers false until 272 has run, then true.
		assertEquals("true", plat(273, ""));
		plat(274, "200");
		// 274's argument is the vibration time in milliseconds.
		assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "copied"));
		assertEquals("copied", plat(275, ""));
		assertTrue(plat(305, "").startsWith("1.0,"));
		assertEquals("1 false false true true", plat(277, "") + " " + plat(278, "") + " " + plat(281, "") + " " + plat(291, "") + " " + plat(293, ""));
		// 306 looks up name within the part named by partName, here share_url in meta_params.
		assertEquals("https://g.example/s", plat(306, "{\"partName\":\"meta_params\",\"name\":\"share_url\"}"));
		plat(276, "won");
		plat(296, "{\"event\":\"coins\",\"number\":5}");
		plat(297, "{\"level\":\"1\",\"status\":\"msstartlevel\"}");
		plat(308, "tok1");
		// The first log line under this tag carries tok1, so 276, 296 and 297 logged nothing under
		// it before.
		assertEquals("tracked event tok1", ShadowLog.getLogsForTag("Adjust").get(0).msg);
	}

	@Test
	public void localNoticeFiresAfterItsDelayUnlessCancelled() {
		// Auto-schedule fires each alarm once the looper clock reaches its time, so idling for a
		// duration delivers notices.
		ShadowAlarmManager.setAutoSchedule(true);
		plat(279, "{\"key\":\"a\",\"content\":\"Ready\",\"delayTim\":5,\"badgeNum\":1}");
		plat(279, "{\"key\":\"b\",\"content\":\"Later\",\"delayTim\":3,\"badgeNum\":1}");
		// 280 cancels by key, so b, due at 3 seconds, never fires.
		plat(280, "b");
		// 25 days: past the int range of milliseconds, still not at once
		plat(279, "{\"key\":\"c\",\"content\":\"Far\",\"delayTim\":2160000,\"badgeNum\":1}");
		// After 4 seconds nothing has shown: b is cancelled and a is due at 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, notices());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After 6 seconds a has fired, while c, many days away, has not.
		assertEquals(1, notices());
		// the notice that fired lets its receiver go; the one still pending keeps it
		assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.intentFilter.getAction(0).contains("localNotice")).count());
		assertEquals("Ready", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0).extras.getString("android.text"));
	}

	@Test
	public void purchasesRefusedAsUnpaidOwnedReportedAndConsumed() throws Exception {
		// The service answers every buy request as user-cancelled, so 267 reports "270 purchase
		// error".
		plat(267, "gem");
		assertEquals(Arrays.asList("270 purchase error"), heard);
		heard.clear();
		// Each owned purchase gets a fresh random token, and consuming that token removes it.
		billing.addOwnedPurchase("gem");
		billing.addOwnedPurchase("remove_ads");
		// 268 reports each owned purchase to the game as a 271 message, in the order it was added.
		plat(268, "");
		assertEquals(Arrays.asList("271 gem", "271 remove_ads"), heard);
		heard.clear();
		// gem was consumed; remove_ads is listed in PRODUCT_IAP_UNCOMSUME and stays owned
		plat(268, "");
		assertEquals(Arrays.asList("271 remove_ads"), heard);
		heard.clear();
		// 295 answers true for an owned product and tells the game its purchase data as JSON under
		// the product id.
		assertEquals("true", plat(295, "remove_ads"));
		assertTrue(heard.get(0).startsWith("295 {\"remove_ads\":\"{\\\"productId\\\":\\\"remove_ads\\\""));
		// nothing answers the bind: setup fails cleanly and purchases do nothing
		answerBind(null);
		// initMeta can run again; the new bind gets the null answer.
		MetaPlatform.initMeta();
		idle();
		heard.clear();
		assertEquals("false", plat(295, "gem"));
		plat(267, "gem");
		assertEquals(0, heard.size());
	}

	@Test
	public void rateSequenceOverRounds() {
		// Three rounds of the same five locations; 3 answers which prompt, if any, each one gets.
		String[] round = {"MSLocationOverBefore", "MSLocationOverAfter", "MSLocationOverAfter", "MSLocationOverOver", "MSLocationOverOver"};
		StringBuilder said = new StringBuilder();
		for (int r = 0; r < 3; r++) {
			for (String at : round) {
				said.append(plat(3, at)).append(",");
			}
			said.append("|");
		}
		// The first round prompts nothing. From the second on, Before gives MSTypeRate, the next
		// three give MSTypeNull and the last gives an empty answer.
		assertEquals(",,,,,|MSTypeRate,MSTypeNull,MSTypeNull,MSTypeNull,,|MSTypeRate,MSTypeNull,MSTypeNull,MSTypeNull,,|", said.toString());
		// 261 sets the count to 100; rating off leaves it there
		plat(261, "1");
		ConfigManager.setOnlineParam("meta_params", "{rate=0}{rate_times=101}");
		assertEquals("", plat(3, "MSLocationOverBefore"));
		ConfigManager.setOnlineParam("meta_params", "{rate=1}{rate_times=101}");
		// The count stayed at 100 while rating was off, so this Before with rating on reaches 101,
		// which is in rate_times.
		assertEquals("MSTypeRate", plat(3, "MSLocationOverBefore"));
	}

	@Test
	public void malformedParamsLeftWithoutEffect() {
		// Each call below has a wrong type, a missing key or text that is not JSON, and none may
		// start an activity, schedule an alarm or record an achievement or score.
		plat(257, "{\"score\":\"many\",\"category\":\"main\"}");
		plat(258, "{\"id\":\"first\"}");
		plat(262, "{\"text\":\"hi\"}");
		plat(265, "not json");
		plat(304, "{\"email\":\"a@m.example\"}");
		plat(279, "{\"key\":\"d\",\"content\":\"c\",\"delayTim\":\"soon\",\"badgeNum\":1}");
		plat(296, "{\"event\":\"coins\"}");
		assertEquals("MetaPlatform", plat(306, "{\"name\":\"share_url\"}"));
		assertNull(started());
		assertEquals(0, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		// Both achievement lists and the score list come back empty, so the malformed 257 and 258
		// recorded nothing.
		plat(290, "");
		Intent shown = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("[] []", shown.getStringArrayListExtra("unlocked") + " " + shown.getStringArrayListExtra("revealed"));
		plat(260, "");
		assertEquals("[]", shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayListExtra("scores").toString());
	}
}
