/*
 * Reads the platform's settings from the server group named by PART through MetaBase, passing the
 * current activity each time. Text settings come back as strings, and numeric ones come back
 * either as an int or as an on/off flag.
 */
package com.draretro.metaplatform;

import com.draretro.metabase.MetaBase;

/**
 * The platform's online params, from the "meta_params" server group.
 */
public class PlatformConfig {
	private static final String PART = "meta_params";

	public static String getShareUrl() {
		return MetaBase.getParamFromServer(MetaBase.getActivity(), PART, "share_url");
	}

	public static String getRateTimes() {
		return MetaBase.getParamFromServer(MetaBase.getActivity(), PART, "rate_times");
	}

	public static int getRateThreshold() {
		return MetaBase.getParamValueFromServer(MetaBase.getActivity(), PART, "rate_threshold");
	}

	public static boolean isRateEnabled() {
		// The flag is on only for a positive value, so zero and negative numbers both read as off.
		// isOpenCallback uses the same rule.
		return MetaBase.getParamValueFromServer(MetaBase.getActivity(), PART, "rate") > 0;
	}

	public static String getIapPlatform() {
		return MetaBase.getParamFromServer(MetaBase.getActivity(), PART, "iap_platform");
	}

	public static String getSensitiveSupport() {
		return MetaBase.getParamFromServer(MetaBase.getActivity(), PART, "sensitive");
	}

	public static boolean isOpenCallback() {
		return MetaBase.getParamValueFromServer(MetaBase.getActivity(), PART, "open_callback") > 0;
	}
}
