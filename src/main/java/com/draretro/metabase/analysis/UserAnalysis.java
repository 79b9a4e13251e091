package com.draretro.metabase.analysis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's state, kept in the game's SharedPreferences.
 */
public class UserAnalysis {
	private static final String PREFS = "metaBase_user";
	private static final long DAY = 24L * 3600 * 1000;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean getIsRemoveAds(Context context) {
		return prefs(context).getBoolean("remove_ads", false);
	}

	public static void setRemoveAds(Context context) {
		prefs(context).edit().putBoolean("remove_ads", true).commit();
	}

	public static boolean getPushSwitch(Context context) {
		return prefs(context).getBoolean("push_switch", true);
	}

	public static void setPushSwitch(Context context, boolean on) {
		prefs(context).edit().putBoolean("push_switch", on).commit();
	}

	/**
	 * Records a start of the game; the first one is kept as the player's first start.
	 */
	public static void eventEntry(Context context) {
		long now = System.currentTimeMillis();
		SharedPreferences.Editor editor = prefs(context).edit().putLong("last_entry", now);
		if (!prefs(context).contains("first_entry")) {
			editor.putLong("first_entry", now);
		}
		editor.commit();
	}

	/**
	 * When the player last started the game; -1 before any start.
	 */
	public static long getLastEntryTime(Context context) {
		return prefs(context).getLong("last_entry", -1);
	}

	public static void eventPush(Context context) {
		prefs(context).edit().putLong("last_push", System.currentTimeMillis()).commit();
	}

	/**
	 * When the last push notice was posted; 0 before any.
	 */
	public static long getLastPushTime(Context context) {
		return prefs(context).getLong("last_push", 0);
	}

	/**
	 * Whole days since the player's first start, 0 on the first day.
	 */
	public static int getUserTypeCode(Context context) {
		long first = prefs(context).getLong("first_entry", System.currentTimeMillis());
		return (int) ((System.currentTimeMillis() - first) / DAY);
	}
}
