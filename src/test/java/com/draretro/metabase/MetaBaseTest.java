/*
 * Robolectric tests for MetaBase and its helpers, each building an Activity and calling static
 * methods directly. They check that a server parameter under "ads:0" wins over "ads" and that the
 * two are not merged, and that a zip unpacks into a folder. They also check that init and
 * eventPush store entry and push times, that game settings and openUrl reach the Activity, that
 * invokeGame waits for the main looper, and how parameter strings and integers are parsed.
 */
package com.draretro.metabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draretro.metabase.analysis.UserAnalysis;
import com.draretro.metabase.server.resolveUtility.MathUtility;
import com.draretro.metabase.server.resolveUtility.ParamStringParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sdk.core.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class MetaBaseTest {
	/**
	 * JUnit makes a new instance for each test method, so each test builds its own Activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void serverParamPrefersThePlayersDay() {
		MetaBase.init(activity);
		ConfigManager.setOnlineParam("ads", "{n=1}{url=x}");
		// The "ads:0" value replaces the whole "ads" value instead of merging field by field: n
		// reads 2 from it, and url, which only "ads" has, reads as an empty string.
		ConfigManager.setOnlineParam("ads:0", "{n=2}");
		assertEquals("2", MetaBase.getParamFromServer(activity, "ads", "n"));
		assertEquals(2, MetaBase.getParamValueFromServer(activity, "ads", "n"));
		assertEquals("", MetaBase.getParamFromServer(activity, "ads", "url"));
	}

	@Test
	public void decompressUnpacksEachEntry() throws Exception {
		File zip = new File(activity.getCacheDir(), "t.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("app.native"));
		out.write("{}".getBytes());
		out.putNextEntry(new ZipEntry("icons/a.cfg"));
		out.write("cfg".getBytes());
		out.close();
		File dir = activity.getFilesDir();
		// The names come back comma-joined in zip order, and the nested entry is written under its
		// icons folder inside dir.
		assertEquals("app.native,icons/a.cfg", MetaBase.decompress(zip, dir));
		assertEquals("cfg", new String(Files.readAllBytes(new File(dir, "icons/a.cfg").toPath())));
		// A zip that does not exist gives an empty string, not an exception.
		assertEquals("", MetaBase.decompress(new File(dir, "missing.zip"), dir));
	}

	@Test
	public void startAndPushTimes() {
		// Before init nothing is stored: the entry time reads -1 but the push time reads 0.
		assertEquals(-1, UserAnalysis.getLastEntryTime(activity));
		assertEquals(0, UserAnalysis.getLastPushTime(activity));
		long before = System.currentTimeMillis();
		MetaBase.init(activity);
		UserAnalysis.eventPush(activity);
		// The times are compared with the clock read before init, so they only need to be at or
		// after it.
		assertTrue(UserAnalysis.getLastEntryTime(activity) >= before);
		assertTrue(UserAnalysis.getLastPushTime(activity) >= before);
		assertEquals(0, UserAnalysis.getUserTypeCode(activity));
	}

	@Test
	public void gameSettingsLinksAndMainLooper() {
		MetaBase.init(activity);
		// A key the game settings lack gives an empty string.
		assertEquals("1234567890", MetaBase.getParamFromGame(activity, "FacebookAppID"));
		assertEquals("remove_ads", MetaBase.getParamFromGame(activity, "PRODUCT_IAP_UNCOMSUME"));
		assertEquals("", MetaBase.getParamFromGame(activity, "missing"));

		// openUrl takes no Activity, yet the VIEW intent is found as started from the one given to
		// init.
		MetaBase.openUrl("https://games.example/more");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://games.example/more", opened.getAction() + " " + opened.getData());

		final StringBuilder ran = new StringBuilder();
		MetaBase.invokeGame(new Runnable() {
			public void run() { ran.append("ran"); }
		});
		// invokeGame posts the Runnable instead of running it, so nothing happens until the paused
		// main looper is idled.
		assertEquals("", ran.toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ran", ran.toString());
	}

	@Test
	public void parsingRules() {
		// TreeMap sorts the keys for a stable string. Spaces around keys and values are trimmed
		// and only the first = splits, so b keeps x=y. A brace without =, one with an empty key
		// and the unclosed {c=3 are dropped.
		assertEquals("{a=1, b=x=y}", new java.util.TreeMap<>(ParamStringParser.parseParams(" {a = 1}{b=x=y}{noequals}{=v}{c=3")).toString());
		assertTrue(ParamStringParser.parseParams(null).isEmpty());
		assertEquals(12, MathUtility.parseInt(" 12 "));
		// Without a default, text that is not a whole number, such as 1.5, gives 0. With a
		// default, null and empty give the default, while a valid -3 is kept.
		assertEquals(0, MathUtility.parseInt("1.5"));
		assertEquals(7, MathUtility.parseInt(null, 7));
		assertEquals(7, MathUtility.parseInt("", 7));
		assertEquals(-3, MathUtility.parseInt("-3", 7));
	}
}
