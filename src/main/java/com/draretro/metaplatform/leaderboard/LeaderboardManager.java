/*
 * Holds one games client shared across the app. initLeaderboard creates it, and startSession and
 * stopSession connect and disconnect it. Score and achievement calls need a connected client and
 * are silently dropped otherwise. The screen calls send a signed-out player to the sign-in screen,
 * and handleActivityResult connects again once that screen reports success.
 */
package com.draretro.metaplatform.leaderboard;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.games.GamesClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leaderboards and achievements through the games service's client; calls made while signed out
 * do nothing, and the screens then ask the player to sign in first.
 */
public class LeaderboardManager {
	/**
	 * Request code for the leaderboard and achievement screens; handleActivityResult ignores their
	 * results and acts only on RC_SIGN_IN.
	 */
	private static final int RC_UNUSED = 5001;
	private static final int RC_SIGN_IN = 9001;

	private static GamesClient client = null;

	public static void initLeaderboard(Activity activity) {
		client = new GamesClient();
	}

	public static void startSession(Activity activity) {
		if (null != client) {
			client.connect();
		}
	}

	public static void stopSession() {
		if (null != client) {
			client.disconnect();
		}
	}

	private static boolean isSignedIn() {
		return null != client && client.isConnected();
	}

	public static void submitScore(int score, String leaderboardId) {
		if (isSignedIn()) {
			client.submitScore(leaderboardId, score);
		}
	}

	public static void unlockAchievement(String id) {
		if (isSignedIn()) {
			client.unlockAchievement(id);
		}
	}

	public static void revealAchievement(String id) {
		if (isSignedIn()) {
			client.revealAchievement(id);
		}
	}

	public static void showLeaderboard(Activity activity, String id) {
		if (!isSignedIn()) {
			signIn(activity);
		} else if (TextUtils.isEmpty(id)) {
			activity.startActivityForResult(client.getAllLeaderboardsIntent(), RC_UNUSED);
		} else {
			activity.startActivityForResult(client.getLeaderboardIntent(id), RC_UNUSED);
		}
	}

	public static void showAchievements(Activity activity) {
		if (!isSignedIn()) {
			signIn(activity);
		} else {
			activity.startActivityForResult(client.getAchievementsIntent(), RC_UNUSED);
		}
	}

	private static void signIn(Activity activity) {
		// Before initLeaderboard there is no client, so even the sign-in screen is not shown.
		if (null != client) {
			activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
		}
	}

	/**
	 * {"name":"…","uid":"…"} of the signed-in player; "" when signed out.
	 */
	public static String getPlayerInfo() {
		if (!isSignedIn()) {
			return "";
		}
		try {
			GamesClient.Player player = client.getCurrentPlayer();
			// JSONObject escapes any quotes in the display name; a JSON error returns "", the same
			// as being signed out.
			return new JSONObject().put("name", player.getDisplayName()).put("uid", player.getPlayerId()).toString();
		} catch (JSONException e) {
			return "";
		}
	}

	public static void signOut() {
		if (null != client) {
			client.signOut();
		}
	}

	/**
	 * The sign-in screen's answer: once the player has signed in, connect again.
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled sign-in or any other request code leaves the client as it is.
		if (RC_SIGN_IN == requestCode && Activity.RESULT_OK == resultCode && null != client) {
			client.connect();
		}
	}
}
