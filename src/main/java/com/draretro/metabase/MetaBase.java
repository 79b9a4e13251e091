/*
 * Holds the game's activity for the SDK modules and gives them shared helpers: posting work to the
 * main thread, the engine callback, online params, the game's manifest meta-data and resources,
 * opening links and unpacking zips. The activity is null until init runs, so getActivity and
 * openUrl depend on init having been called from the game's onCreate. Several helpers only pass
 * their arguments through to ServerParams, ResourceLookup or EngineCallbacks.
 */
package com.draretro.metabase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.draretro.metabase.analysis.UserAnalysis;
import com.draretro.metabase.engines.EngineCallbacks;
import com.draretro.metabase.engines.UnityCallBack;
import com.draretro.metabase.server.ResourceLookup;
import com.draretro.metabase.server.ServerParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The SDK's core: the game's activity calls init first in its onCreate, then the modules.
 */
public class MetaBase {
	/**
	 * Set by init; getActivity returns null before then.
	 */
	private static Activity activity = null;
	private static Handler mainHandler = null;

	public static void init(Activity gameActivity) {
		activity = gameActivity;
		UserAnalysis.eventEntry(gameActivity);
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void invokeGame(Runnable task) {
		// Created on the first call and bound to the main looper, so each task runs later on the
		// main thread in posting order, whatever thread posted it.
		if (null == mainHandler) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(task);
	}

	public static UnityCallBack getUnityCallBack() {
		return EngineCallbacks.unityCallBack;
	}

	public static String getParamFromServer(Context context, String part, String key) {
		return ServerParams.getOnlineParamValue(context, part, key);
	}

	public static int getParamValueFromServer(Context context, String part, String key) {
		return ServerParams.getOnlineParamInt(context, part, key);
	}

	public static Map<String, String> getParamsFromServer(Context context, String part) {
		return ServerParams.getOnlineParams(context, part);
	}

	/**
	 * The game's <meta-data> of that name as text; "" when the game sets none.
	 */
	public static String getParamFromGame(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// The value may be any meta-data type; String.valueOf turns, for example, an integer 5
			// into "5".
			if (null != ai.metaData && null != ai.metaData.get(key)) {
				return String.valueOf(ai.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getLayoutIdFromGame(Context context, String name) {
		return ResourceLookup.findLayoutId(context, name);
	}

	public static int getViewIDFromGame(Context context, String name) {
		return ResourceLookup.getIdByName(context, name);
	}

	public static void openUrl(String url) {
		try {
			// Before init the activity is null; the exception that follows is caught and printed
			// here, as is one for a URL that no app can open.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unpacks each entry of the zip under dir; returns the entries' paths relative to dir,
	 * joined with ",", or "" when nothing was unpacked.
	 */
	public static String decompress(File zip, File dir) {
		StringBuilder files = new StringBuilder();
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
			ZipEntry entry;
			byte[] buffer = new byte[4096];
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				// Directory entries are only created, not listed; for example, entries "a/",
				// "a/b.png" and "c.txt" give "a/b.png,c.txt".
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// A zip need not hold an entry for each folder, so the file's parent folders are
				// made here.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				int len;
				while ((len = zis.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.close();
				if (files.length() > 0) {
					files.append(",");
				}
				files.append(entry.getName());
			}
			zis.close();
		} catch (Exception e) {
			// On failure, the names unpacked so far are still returned.
			e.printStackTrace();
		}
		return files.toString();
	}
}
