/*
 * Checks whether a package listed in the server's "dev_ctrl" group is absent from the device and,
 * from initActivity, opens its store page. It uses the market scheme when the Play Store package
 * is present and the web URL otherwise. The first missing package found is kept in a static field,
 * and later checks return early on it.
 */
package com.draretro.metaads.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.draretro.metabase.server.resolveUtility.MathUtility;
import com.draretro.metaads.ServerParams;

import java.util.Map;

public class InstallChecker {
	/**
	 * Once set it is never cleared here, so every later check reports the package missing without
	 * reading the server group again.
	 */
	private static String lastMissingPackage = null;

	public static void initActivity(Activity activity) {
		if (!isDevAppMissing(activity)) return;

		String url = isPlayStoreInstalled(activity) ? "market://details?id=" + lastMissingPackage
				: "https://play.google.com/store/apps/details?id=" + lastMissingPackage;
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isDevAppMissing(Context context) {
		if (!TextUtils.isEmpty(lastMissingPackage)) return true;

		Map<String, String> devControl = ServerParams.getDevControl(context);
		// An absent or non-numeric "exe" value parses to 0 and turns the check off.
		if (MathUtility.parseInt(devControl.get("exe"), 0) <= 0) return false;

		if (!TextUtils.isEmpty(devControl.get("dev"))) {
			// Entries are comma-separated. For "a.b&x,c.d" the names checked are "a.b" then "c.d",
			// and the loop stops at the first one that getPackageInfo rejects.
			String[] packages = devControl.get("dev").split(",");
			for (String curPackage : packages) {
				try {
					// 只取"&"之前的包名部分
					int linker = curPackage.indexOf("&");
					if (linker != -1) curPackage = curPackage.substring(0, linker);
					context.getPackageManager().getPackageInfo(curPackage, 0);
				} catch (Exception e) {
					lastMissingPackage = curPackage;
					break;
				}

			}
		}
		return !TextUtils.isEmpty(lastMissingPackage);
	}

	private static boolean isPlayStoreInstalled(Context context) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo("com.android.vending", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi != null;
	}

}
