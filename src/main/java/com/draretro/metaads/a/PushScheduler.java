/*
 * Decides on each schedule call whether to post the re-engagement notification. It needs the
 * user's push switch on, positive server "exe" and "silence" values, and both the last entry and
 * the last push at least the silence period in the past.
 */
package com.draretro.metaads.a;

import android.content.Context;

import com.draretro.metabase.analysis.UserAnalysis;
import com.draretro.metabase.server.resolveUtility.MathUtility;
import com.draretro.metaads.ServerParams;

import java.util.Map;

public class PushScheduler
{
	public static void schedule(Context context)
	{
		checkAndPush(context);
	}
	
	private static void checkAndPush(Context context) 
	{
		if(!UserAnalysis.getPushSwitch(context)) return;
		
		Map<String, String> pushCtrl = ServerParams.getPushControl(context);
		int hours =  MathUtility.parseInt(pushCtrl.get("exe"));
		// Silence is given in days. For "3" this is 3 × 86,400,000 = 259,200,000 ms, and the 24L
		// keeps the product in long arithmetic.
		long inActiveTime = MathUtility.parseInt(pushCtrl.get("silence")) * 24L*3600*1000;
		String title = pushCtrl.get("title");
		String desc = pushCtrl.get("message");
		if(hours < 1 || inActiveTime < 1) return;
		
		long entryTime = UserAnalysis.getLastEntryTime(context);
		long pushTime = UserAnalysis.getLastPushTime(context);
		long now = System.currentTimeMillis();
		// An entry time of -1 blocks the push.
		if (entryTime != -1 && (now - entryTime) >= inActiveTime && (now - pushTime) >= inActiveTime ) {
			 new PushNotification(context, title, desc);
		}
	}
}
