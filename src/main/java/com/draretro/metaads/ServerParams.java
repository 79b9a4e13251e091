/*
 * Thin accessors over MetaBase's server-side parameters. The four string getters read keys of the
 * "op_server" group through the current activity, isNativeEnabled reads a numeric "op_ctrl" value,
 * and the two map getters return whole groups for a context the caller passes in. Nothing is
 * cached in this class, so each call goes back to MetaBase.
 */
package com.draretro.metaads;

import android.content.Context;

import com.draretro.metabase.MetaBase;

import java.util.Map;

public class ServerParams {
	public static String getZipUrl() {
		return MetaBase.getParamFromServer(MetaBase.getActivity(), "op_server", "zip");// zip后台地址
	}

	public static String getMoreGamesUrl() {
		return MetaBase.getParamFromServer(MetaBase.getActivity(), "op_server", "moregames");// more
																								// games后台地址
	}

	public static String getNativeUrl() {
		return MetaBase.getParamFromServer(MetaBase.getActivity(), "op_server", "native");// native图片后台地址
	}

	public static String getZipVersion() {
		return MetaBase.getParamFromServer(MetaBase.getActivity(), "op_server", "version");// 数据版本
	}

	/**
	 * True only for a strictly positive value, so zero or a negative number turns the native icons
	 * off.
	 */
	public static boolean isNativeEnabled() {
		return MetaBase.getParamValueFromServer(MetaBase.getActivity(), "op_ctrl", "native") > 0;
	}

	public static Map<String, String> getPushControl(Context context) {
		return MetaBase.getParamsFromServer(context, "push_ctrl");
	}

	public static Map<String, String> getDevControl(Context context) {
		return MetaBase.getParamsFromServer(context, "dev_ctrl");
	}
}
