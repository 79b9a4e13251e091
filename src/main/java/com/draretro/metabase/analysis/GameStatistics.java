/*
 * Thin static wrappers over the Umeng game analytics agent. init must run first with an activity.
 * After that, plain events, counted events and level start, finish or fail calls are passed
 * straight through to UMGameAgent.
 */
package com.draretro.metabase.analysis;

import android.app.Activity;

import com.draretro.fun.SDKAgent;
import com.umeng.analytics.game.UMGameAgent;

public class GameStatistics {
	public static void init(Activity activity){
		SDKAgent.setUmengAnalyticsType(1);
		UMGameAgent.init(activity);
	}
	
	public static void addEvent(Activity activity, String event){
		UMGameAgent.onEvent(activity, event);
	}
	
	public static void addEventCount(Activity activity, String event, int value) {
		// The attribute map is null, so only the event name and its numeric value are recorded.
		UMGameAgent.onEventValue(activity, event, null, value);
	}
	
	public static void startLevel(String level) {
		UMGameAgent.startLevel(level);
	}
	
	public static void finishLevel(String level) {
		UMGameAgent.finishLevel(level);
	}
	
	public static void failLevel(String level) {
		UMGameAgent.failLevel(level);
	}
}
