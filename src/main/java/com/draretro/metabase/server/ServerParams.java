/*
 * Fetches online parameter strings from SDKAgent, parses them into key/value maps with
 * ParamStringParser, and picks single entries out as strings or ints.
 */
package com.draretro.metabase.server;

import android.content.Context;
import android.text.TextUtils;

import com.draretro.fun.SDKAgent;
import com.draretro.metabase.analysis.UserAnalysis;
import com.draretro.metabase.server.resolveUtility.MathUtility;
import com.draretro.metabase.server.resolveUtility.ParamStringParser;

import java.util.Map;

public class ServerParams {

	public static int getOnlineParamInt(Context context, String param, String key) {
		String value = getOnlineParamValue(context, param, key);
		
		return MathUtility.parseInt(value);
	}

	public static String getOnlineParamValue(Context context, String param, String key) {
		Map<String, String> parses = getOnlineParams(context, param);
		// A map with no entries, or a missing or empty key, yields the empty string rather than
		// null.
		if (null != parses && parses.size() > 0) {
			if (!TextUtils.isEmpty(parses.get(key))) {
				return parses.get(key);
			}
		}
		
		return "";
	}

	// Prefers the parameter specific to the user type, falling back to the generic one.
	public static Map<String, String> getOnlineParams(Context context, String param) {
		int userType = UserAnalysis.getUserTypeCode(context);
		// Example: param "ads" with user type 2 first tries "ads:2"; only an empty result there
		// falls back to plain "ads".
		String value = SDKAgent.getOnlineParam(param + ":" + userType);
		
		if (TextUtils.isEmpty(value)) {
			value = SDKAgent.getOnlineParam(param);
		}
		
		return ParamStringParser.parseParams(value);
	}
}
