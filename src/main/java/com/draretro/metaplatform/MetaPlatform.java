/*
 * Dispatches numeric game requests to platform services: leaderboards, purchases, sharing,
 * notifications, analytics, clipboard reads and a rate prompt flow. initMeta must run first, using
 * the activity from MetaBase, to set up the purchase and leaderboard helpers, a clipboard manager
 * and the volume stream. invokePlat returns a query result, "MetaPlatform" after an action, or the
 * empty string for unknown codes. The activity forwards its lifecycle events to the purchase and
 * leaderboard helpers.
 */
package com.draretro.metaplatform;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.draretro.metabase.MetaBase;
import com.draretro.metabase.analysis.GameStatistics;
import com.draretro.metabase.analysis.UserAnalysis;
import com.draretro.metabase.server.resolveUtility.MathUtility;
import com.draretro.metaplatform.iap.IapHelper;
import com.draretro.metaplatform.leaderboard.LeaderboardManager;
import com.draretro.metaplatform.plugin.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaPlatform {
	/**
	 * Set by code 3's "MSLocationOverBefore" step when a rate prompt is due, read by
	 * "MSLocationOverAfter", and cleared by "MSLocationOverOver".
	 */
	private static boolean rateThisTime = false;
	
	/**
	 * getText reads currentCM when it is non-null and legacyCM otherwise. initMeta picks one of
	 * them by API level, 11 and up using the content package manager.
	 */
	private static ClipboardManager currentCM = null;
	private static android.text.ClipboardManager legacyCM = null;
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static String getText() {
		String text = "";
		// A missing clip, item or text raises NullPointerException, which becomes the empty
		// string. So does a null legacyCM before initMeta.
		if (null != currentCM) {
			try {
				text = currentCM.getPrimaryClip().getItemAt(0).getText().toString();
			} catch (NullPointerException e) {
				text = "";
			}
		} else {
			try {
				text = legacyCM.getText().toString();
			} catch (NullPointerException e) {
				text = "";
			}
		}
		return text;
	}
			
	public static void initMeta() {
		ShareUtils.getAppName(MetaBase.getActivity());
		IapHelper.init(MetaBase.getActivity());
		LeaderboardManager.initLeaderboard(MetaBase.getActivity());
		
		if (Build.VERSION.SDK_INT >= 11 && null == currentCM) {
			currentCM = (ClipboardManager)MetaBase.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		} else if (null == legacyCM) {
			legacyCM = (android.text.ClipboardManager)MetaBase.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		}
		
		MetaBase.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public static void invokeGameInMainLooper(final int code, final String json) {
		MetaBase.invokeGame(new Runnable() {
			@Override
			public void run() {
				// The Unity callback is checked when the Runnable runs. Without one, the native
				// invokeGame receives the code and JSON.
				if (null != MetaBase.getUnityCallBack()) {
					MetaBase.getUnityCallBack().invokeGame(code, json);
				} else {
					MetaPlatform.invokeGame(code, json);
				}
			}
		});
	}
	
	public static native String invokeGame(int code, String json);

	/**
	 * Action codes break out to return "MetaPlatform" even when their JSON fails to parse, since
	 * JSONException is only logged.
	 */
	public static String invokePlat(int code, String params) {
		switch (code) {
		case 256:
			return MetaBase.getParamFromGame(MetaBase.getActivity(), params);
			
		case 257:
			try {
				JSONObject json = new JSONObject(params);
				LeaderboardManager.submitScore(json.getInt("score"),json.getString("category"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case 258:
			try {
				JSONObject json = new JSONObject(params);
				// The JSON key must be sent spelled exactly "indentifier".
				String key = json.getString("indentifier");
				LeaderboardManager.unlockAchievement(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 259:
			ShareUtils.getDeviceSignature(MetaBase.getActivity());
			break;

		case 260:
			LeaderboardManager.showLeaderboard(MetaBase.getActivity(), params);
			break;
			
		case 261:
			// Writing "100" resets the counter that code 3 increments. A later prompt then fires
			// only when a configured rate time equals a count from 101 up.
			ShareUtils.saveString(MetaBase.getActivity(), "mb_rate", "100");
			
			int score = MathUtility.parseInt(params, 0);
			// Scores at or above the configured threshold open the store page. Lower scores open a
			// feedback email whose subject is the app version info.
			if (score >= PlatformConfig.getRateThreshold()) {
				ShareUtils.openStorePage(MetaBase.getActivity());
			} else {
				ShareUtils.sendEmail("feedback@games.example", null, ShareUtils.getAppVersionInfo(MetaBase.getActivity()), "");
			}
			break;

		case 262:
		case 265:
			try {
				JSONObject json = new JSONObject(params);
				String text = json.getString("text");
				// Both keys are required for either code. The code number then picks the general
				// share or shareToTwitter.
				String path =json.getString("imgPath");
				
				if (262 == code) {
					ShareUtils.share(MetaBase.getActivity(), text, path);
				} else if (265 == code) {
					ShareUtils.shareToTwitter(MetaBase.getActivity(), text, path);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 263:
			ShareUtils.shareText(MetaBase.getActivity(), "http://page.example/share");
			break;

		case 264:
			ShareUtils.openLink(MetaBase.getActivity(), "http://link.example/rate");
			break;
			
		case 266:
			return ShareUtils.getDeviceSignature(MetaBase.getActivity());
			
		case 267:
			IapHelper.purchase(MetaBase.getActivity(), params);
			break;
			
		case 268:
			IapHelper.consumeOwned();
			break;
		case 272:
			UserAnalysis.setRemoveAds(MetaBase.getActivity());
			return "";
			
		case 273:
			boolean removed = UserAnalysis.getIsRemoveAds(MetaBase.getActivity());
			return removed?"true":"false";
			
		case 274:
			// A non-numeric value makes Integer.parseInt throw NumberFormatException, which is not
			// caught here.
			ShareUtils.vibrate(MetaBase.getActivity(),Integer.parseInt(params));
			break;
			
		case 275:
			return getText();
			
		case 276:
			GameStatistics.addEvent(MetaBase.getActivity(), params);
			break;

		case 277:
			return PlatformConfig.getSensitiveSupport();
			
		case 278:
			return ShareUtils.isChineseLocale()?"true":"false";
			
		case 279:
			try {
				JSONObject json = new JSONObject(params);
				String notifKey=json.getString("key");
				String notifContent=json.getString("content");
				int delayTim=json.getInt("delayTim");
				int badgeNum=json.getInt("badgeNum");
				ShareUtils.scheduleLocalNotice(MetaBase.getActivity(), notifKey, notifContent, delayTim, badgeNum);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case 280:
			ShareUtils.cancelLocalNotice(MetaBase.getActivity(),params);
			break;
			
		case 281:
			return PlatformConfig.isOpenCallback()?"true":"false";
			
		case 288:
			return LeaderboardManager.getPlayerInfo();
			
		case 289:
			LeaderboardManager.revealAchievement(params);
			break;
			
		case 290:
			LeaderboardManager.showAchievements(MetaBase.getActivity());
			break;
			
		case 291:
			return PlatformConfig.isRateEnabled()?"true":"false";
			
		case 293:
			// Reports "true" when the configured IAP platform name is non-empty.
			return !TextUtils.isEmpty(PlatformConfig.getIapPlatform())?"true":"false";
			
		case 294:
			LeaderboardManager.signOut();
			break;
			
		case 295:
			// Expects a comma-separated id list; for example, "a,b" becomes two entries.
			return IapHelper.queryDetails(params.split(","))?"true":"false";
			
		case 296:
			try {
				JSONObject json = new JSONObject(params);
				String event = json.getString("event");
				int number = json.getInt("number");
				GameStatistics.addEventCount(MetaBase.getActivity(), event, number);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case 297:
			try {
				JSONObject json = new JSONObject(params);
				String level = json.getString("level");
				String status = json.getString("status");
				
				// Status strings are matched ignoring case, and any other status does nothing.
				if(status.equalsIgnoreCase("MSStartLevel")){
					GameStatistics.startLevel(level);
				}else if(status.equalsIgnoreCase("MSFailLevel")){
					GameStatistics.failLevel(level);
				}else if(status.equalsIgnoreCase("MSFinishLevel")){
					GameStatistics.finishLevel(level);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case 304:
			try {
				JSONObject json = new JSONObject(params);
				String to=json.getString("email");
				String cc=json.getString("copyto");
				String sub=json.getString("subject");
				String text=json.getString("text");
				
				ShareUtils.sendEmail(to, cc, sub, text);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case 305:
			return ShareUtils.getAppVersionInfo(MetaBase.getActivity());
			
			
		case 306:
			try {
				JSONObject json = new JSONObject(params);
				String part=json.getString("partName");
				String key=json.getString("name");
				// On success the server value is returned directly. A parse failure falls to break
				// and returns "MetaPlatform".
				return MetaBase.getParamFromServer(MetaBase.getActivity(), part, key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case 307:
			MetaBase.openUrl(params);
			break;
		
		case 308:
			Adjust.trackEvent(new AdjustEvent(params));
			break;
		
		case 3:
			// Case 3 runs a three-step rate prompt keyed on these location strings, sharing
			// rateThisTime across calls.
			if (params.equalsIgnoreCase("MSLocationOverBefore")) {
				if (!PlatformConfig.isRateEnabled()) {
					return "";
				}
				
				rateThisTime = false;
				
				// Example: a stored "2" with rate times "3,5" gives curr 3, which matches "3", so
				// the flag is set and "MSTypeRate" is returned. The incremented counter is saved
				// even when nothing matches.
				int curr = MathUtility.parseInt(ShareUtils.loadString(MetaBase.getActivity(), "mb_rate", "0"));
				++curr;
				ShareUtils.saveString(MetaBase.getActivity(), "mb_rate", "" + curr);
				
				// Entries are compared as exact strings, so a space as in "3, 5" keeps " 5" from
				// matching.
				String[] rateTimes = PlatformConfig.getRateTimes().split(",");
				
				for (String time : rateTimes) {
					if (time.equalsIgnoreCase("" + curr)) {
						rateThisTime = true;
						return "MSTypeRate";
					}
				}
				
				return "";
			}
			
			if (params.equalsIgnoreCase("MSLocationOverAfter")) {
				// The after step reports "MSTypeNull" without clearing the flag. The over step
				// reports the same and then clears it.
				if (rateThisTime) {
					return "MSTypeNull";
				}
			} else if (params.equalsIgnoreCase("MSLocationOverOver")) {
				if (rateThisTime) {
					rateThisTime = false;
					return "MSTypeNull";
				}
				rateThisTime = false;
			}
			
			return "";	
			
		default:
			return "";
		}
		
		return "MetaPlatform";
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both helpers receive every activity result.
		IapHelper.handleActivityResult(requestCode, resultCode, data);
		LeaderboardManager.handleActivityResult(requestCode, resultCode, data);
	}

	public static void onDestroy() {
		IapHelper.dispose();
	}

	public static void onStart() {
		// The leaderboard session starts here and stops in onStop, following the activity's start
		// and stop.
		LeaderboardManager.startSession(MetaBase.getActivity());
	}

	public static void onStop() {
		LeaderboardManager.stopSession();
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		ShareUtils.onWindowFocusChanged(hasFocus, MetaBase.getActivity());
	}

}
