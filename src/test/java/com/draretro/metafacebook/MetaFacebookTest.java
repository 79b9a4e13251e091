/*
 * Robolectric tests that drive MetaFacebook only through invokePlat codes, with the Facebook
 * classes answering from the account set in LocalAccount. After each call the main looper is idled
 * so posted requests and their callbacks finish. Whatever the game would receive through
 * EngineCallbacks.unityCallBack is queued in game as "code param" lines. The tests cover login
 * state and the player, the friend list before and after loading, a friend's picture written to a
 * file, feed and photo posts with malformed input, and the share and invite dialogs.
 */
package com.draretro.metafacebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.draretro.metabase.MetaBase;
import com.draretro.metabase.engines.EngineCallbacks;
import com.facebook.LocalAccount;
import com.facebook.Request;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sdk.core.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class MetaFacebookTest {
	/**
	 * Messages the game would receive, oldest first; heard() takes them off the front.
	 */
	private final List<String> game = new ArrayList<>();
	private Activity activity;

	@Before
	public void start() throws Exception {
		// Player 7 has three friends, of whom 9 and 10 have the game installed; only 9 has a
		// picture.
		LocalAccount.set(new JSONObject("{\"id\":\"7\",\"name\":\"Pat\",\"friends\":[{\"id\":\"8\",\"name\":\"Ann\"},"
				+ "{\"id\":\"9\",\"name\":\"Bo\",\"installed\":true},{\"id\":\"10\",\"name\":\"Cy\",\"installed\":true}]}"),
				Map.of("9", new byte[] {1, 2, 3}));
		// The link and picture that the feed post and the share dialog read from meta_params.
		ConfigManager.setOnlineParam("meta_params", "{share_link=https://x.example/s}{share_pic=https://x.example/p}");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every call gets an empty string back as the game's answer.
		EngineCallbacks.unityCallBack = (code, param) -> {
			game.add(code + " " + param);
			return "";
		};
		MetaBase.init(activity);
		MetaFacebook.initMeta(null);
		plat(769, ""); // the stand-in's session outlives a test: the sandbox's statics are shared
	}

	private String plat(int code, String params) {
		String result = MetaFacebook.invokePlat(code, params);
		// Idling after each call lets work posted to the main looper, such as request callbacks,
		// run before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private String heard() {
		// Gives null when nothing was heard, so a test can assert that a call told the game
		// nothing.
		return game.isEmpty() ? null : game.remove(0);
	}

	@Test
	public void loginPlayerLogout() {
		// 770 returns the login state directly, while 768 reports its outcome to the game as "768
		// true" or "768 false".
		assertEquals("false", plat(770, ""));
		plat(768, "");
		assertEquals("768 true", heard());
		assertEquals("true", plat(770, ""));
		// After 769 the player JSON keeps both keys, each with an empty string.
		assertEquals("{\"name\":\"Pat\",\"uid\":\"7\"}", plat(773, ""));
		plat(769, "");
		assertEquals("false", plat(770, ""));
		assertEquals("{\"name\":\"\",\"uid\":\"\"}", plat(773, ""));
		// With no account, the next login reports false.
		LocalAccount.set(null, null);
		plat(768, "");
		assertEquals("768 false", heard());
	}

	@Test
	public void friendListBeforeAndAfterLoading() {
		plat(768, "");
		heard();
		// Until 775 has loaded the friends, 778 answers an empty string, not an empty list.
		assertEquals("", plat(778, ""));
		plat(775, "");
		assertEquals("775 [{\"name\":\"Ann\",\"uid\":\"8\"},{\"name\":\"Bo\",\"uid\":\"9\"},{\"name\":\"Cy\",\"uid\":\"10\"}]", heard());
		assertEquals("", plat(778, "game"));
		// 776 with "x" lists every friend who has the game, in account order; with "1" only the
		// first of them is listed.
		plat(776, "x");
		assertEquals("776 [{\"name\":\"Bo\",\"uid\":\"9\"},{\"name\":\"Cy\",\"uid\":\"10\"}]", heard());
		plat(776, "1");
		assertEquals("776 [{\"name\":\"Bo\",\"uid\":\"9\"}]", heard());
		// 778 "game" answers the last list 776 gave, while 778 "" answers all three loaded
		// friends.
		assertEquals("[{\"name\":\"Bo\",\"uid\":\"9\"}]", plat(778, "game"));
		assertEquals(3, plat(778, "").split("uid").length - 1);
		// Logging out empties both lists.
		plat(769, "");
		assertEquals("", plat(778, ""));
		assertEquals("", plat(778, "game"));
	}

	@Test
	public void friendPhoto() throws Exception {
		// No login is needed: the picture is found by id and written to fb_<id> in the files
		// folder, and the game hears that path.
		plat(777, "9");
		String path = heard();
		assertEquals("777 " + new File(activity.getFilesDir(), "fb_9"), path);
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(path.substring(4)).toPath()));
	}

	@Test
	public void postFeedOrPhotoAndMalformed() throws Exception {
		plat(768, "");
		heard();
		// posted is static and shared across tests, so it is cleared before its entries are
		// counted.
		Request.posted.clear();
		// A null imgPath makes a feed post with the name, the text as description, and the link
		// and picture from meta_params.
		plat(771, "{\"text\":\"t\",\"name\":\"n\",\"imgPath\":null}");
		assertEquals("771 true", heard());
		Bundle feed = Request.posted.get(0);
		assertEquals("me/feed n t https://x.example/s https://x.example/p", feed.getString("graphPath") + " " + feed.getString("name")
				+ " " + feed.getString("description") + " " + feed.getString("link") + " " + feed.getString("picture"));
		File image = new File(activity.getFilesDir(), "shot.png");
		Files.write(image.toPath(), new byte[] {4, 5});
		// With a readable image the post becomes a photo upload: the text is the message and the
		// file's bytes are the source.
		plat(771, "{\"text\":\"t\",\"name\":\"n\",\"imgPath\":\"" + image + "\"}");
		assertEquals("771 true", heard());
		Bundle photo = Request.posted.get(1);
		assertEquals("me/photos t", photo.getString("graphPath") + " " + photo.getString("message"));
		assertArrayEquals(new byte[] {4, 5}, photo.getByteArray("source"));
		// An image path that cannot be read reports false to the game.
		plat(771, "{\"text\":\"t\",\"name\":\"n\",\"imgPath\":\"/no/such.png\"}");
		assertEquals("771 false", heard());
		// Missing text, missing name or text that is not JSON make 771 answer "MetaFacebook" at
		// once, tell the game nothing and post nothing.
		for (String bad : new String[] {"{\"name\":\"n\"}", "{\"text\":\"t\"}", "not json"}) {
			assertEquals("MetaFacebook", plat(771, bad));
		}
		assertEquals(null, heard());
		assertEquals(2, Request.posted.size());
		// Posting while logged out reports false.
		plat(769, "");
		plat(771, "{\"text\":\"t\",\"name\":\"n\"}");
		assertEquals("771 false", heard());
	}

	@Test
	public void shareAndInviteDialogs() {
		// The share dialog needs an account but no login, and it presents the share link.
		plat(772, "");
		assertEquals("772 true", heard());
		assertEquals("https://x.example/s", FacebookDialog.presented.get(FacebookDialog.presented.size() - 1));
		// Invites need a login: false before 768 and true after, with the app id taken from the
		// game settings.
		plat(774, "");
		assertEquals("774 false", heard());
		plat(768, "");
		heard();
		plat(774, "");
		assertEquals("774 true", heard());
		assertEquals("1234567890", WebDialog.shown.get(WebDialog.shown.size() - 1).getString("app_id"));
		LocalAccount.set(null, null);
		plat(772, "");
		assertEquals("772 false", heard());
	}
}
