/*
 * Downloads a zip of icon configuration, unpacks it into the app's files directory, and turns its
 * "app.native" index and per-item config files into IconItem objects whose images are then cached.
 * initialize runs once. It downloads again when the stored version differs from the server's or a
 * recorded file is missing, and otherwise loads from disk. buildIconsJson later draws a weighted
 * random order from the cached items and returns their file paths as JSON.
 */
package com.draretro.metaads.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.draretro.metabase.MetaBase;
import com.draretro.metaads.ServerParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IconManager {
	/**
	 * Shared by IconItem.load. It is created in initialize, so it stays null until initialize has
	 * run with a non-empty zip URL.
	 */
	public static RequestQueue requestQueue;
	private static List<IconItem> allItems = new CopyOnWriteArrayList<IconItem>(); // filled by the download thread while the game may ask for icons
	/**
	 * Replaced on every buildIconsJson call. reportShown indexes into the most recent selection.
	 */
	private static List<IconItem> selectedItems = new ArrayList<IconItem>();
	/**
	 * Set only after the zip URL check passes, so a call made while the URL is empty can be
	 * retried later.
	 */
	private static boolean initialized = false;

	/**
	 * 
	 * @param showTotal 展示个数
	 * @return icon的数组信息
	 */
	public static String buildIconsJson(int showTotal) {
		// Selection runs before the showTotal check, so even a call with 0 rebuilds selectedItems.
		pickWeightedIcons();
		if (showTotal == 0) return "";
		if (selectedItems.size() == 0) return "";
		// Paths are joined by hand without escaping, so two items give {"icons":["p1","p2"]}. If
		// fewer items were selected than showTotal, the list is just shorter. A negative showTotal
		// yields {"icons":[""]}.
		String json = "{\"icons\":[\"";
		for (int i = 0; i < showTotal; i++) {
			if (selectedItems.size() <= i) break;
			if (i != 0) {
				json += "\",\"";
			}
			json += selectedItems.get(i).getFilePath();
		}
		if (!TextUtils.isEmpty(json)) {
			json += "\"]}";
		}
		return json;
	}

	
	/**
	 * Reads a file from the app's files directory and joins its lines with nothing between them.
	 * It returns an empty string when the path is empty or reading fails.
	 */
	private static String readFile(String path) {
		if(TextUtils.isEmpty(path)) return "";
		
		File file = MetaBase.getActivity().getFileStreamPath(path);
		if (file==null) return "";
		String content = "";
		try {
			Scanner scanner = new Scanner(file, "UTF-8");
			StringBuilder buf = new StringBuilder();
			while (scanner.hasNextLine()) {
				buf.append(scanner.nextLine());
			}
			content = buf.toString();
			scanner.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	
	public static void initialize() {
		if (initialized) return;
		if (TextUtils.isEmpty(ServerParams.getZipUrl())) return;
		
		initialized = true;
		requestQueue = Volley.newRequestQueue(MetaBase.getActivity());
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MetaBase.getActivity().getApplicationContext());
		// The default "0.0" differs from any other server version, including null, so a first run
		// downloads unless the server also reports "0.0".
		String version = pref.getString("draretro_zip_version", "0.0");
		String versionSv = ServerParams.getZipVersion();

		// 默认第一次是需要下载的！
		if (!version.equalsIgnoreCase(versionSv)) {
			deleteOldFiles();
			downloadZip();
		}else{
			
			/*
			 * 检测缓存文件是否存在
			 */
			
			boolean needDownload = false;
			// Comma-separated names of the files unpacked after the last successful download. An
			// empty list also forces a download.
			String allPaths = pref.getString("draretro_zip_files", "");
			if (!TextUtils.isEmpty(allPaths)) 
			{
				String[] paths = allPaths.split(",");
				for (String path : paths) {
					 try
					  {
						 if(!new File(MetaBase.getActivity().getFilesDir(), path).exists()) needDownload = true;
					  }catch (Exception e) {
						  needDownload = true;
						e.printStackTrace();
					}
				}
			}else{
				needDownload = true;
			}
			
			if (needDownload) 
			{
				deleteOldFiles();
				downloadZip();
			}else{
				loadIcons();
			}
		}
	}

	/**
	 * Out-of-range indexes above the list size are ignored. IconItem.release has an empty body.
	 */
	public static void reportShown(int index) {
		if (index < selectedItems.size()) selectedItems.get(index).release();
	}
	private static void downloadZip() {
		final String url = ServerParams.getZipUrl();
		if (TextUtils.isEmpty(url)) {
			loadIcons(); // 此套URL为空时，根据包加载资源！
			return;
		}

		/*
		 * 远程下载
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If opening the connection fails, conn stays null. getResponseCode then throws
				// inside its own try, resCode stays 404, and the copy is skipped.
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30 * 1000);
					conn.setReadTimeout(30 * 1000);
					conn.setUseCaches(true);
				} catch (Exception e) {
				}
				int resCode = 404;
				try {
					resCode = conn.getResponseCode();
				} catch (Exception e) {
				}

				FileOutputStream fos = null;
				InputStream is = null;
				if (resCode == 200) {
					try {
						is = conn.getInputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						// Written under a fixed name in the files directory; MODE_PRIVATE replaces
						// any earlier copy.
						fos = MetaBase.getActivity().openFileOutput("DraretroZipdata.zip", Context.MODE_PRIVATE);
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (fos != null) {
								fos.flush();
								fos.close();
							}
							if (is != null) is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (conn != null) conn.disconnect();
				File zipfile = MetaBase.getActivity().getFileStreamPath("DraretroZipdata.zip");
				// Old unpacked files are removed only when some bytes arrived, so a failed
				// download keeps them for loadIcons.
				if (zipfile.length() > 0) {
					deleteOldFiles();
				}
				// The names returned here become the new file list. The zip is deleted in every
				// case, and the version and list are saved only when the list is non-empty, so a
				// failed unpack leaves the old version stored and the next initialize downloads
				// again.
				String files = MetaBase.decompress(zipfile,MetaBase.getActivity().getFilesDir());
				zipfile.delete();
				if (!TextUtils.isEmpty(files)) {
					// 保存新的配置和资源
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MetaBase.getActivity().getApplicationContext());

					SharedPreferences.Editor editor = pref.edit();
					String versionSv = ServerParams.getZipVersion();
					editor.putString("draretro_zip_version", versionSv);
					editor.putString("draretro_zip_files", files);
					editor.commit();
				}
				// Runs in every outcome, and on this background thread rather than the caller's.
				loadIcons();
			}
		}).start();

	}

	private static void loadIcons() {
		// app.native must hold {"native_icon":{"items":[...]}}, where each item has a "url" and a
		// "weight". Only the last path segment of url is used, as the name of a local config file
		// holding "img", "package" and "action".
		String json = readFile("app.native");
		if (TextUtils.isEmpty(json)) return;

		if (!ServerParams.isNativeEnabled()) return;
		
		// A malformed entry or a missing key throws and ends the whole loop, but items added
		// before it stay in allItems.
		try {
			JSONArray itemsJson = new JSONObject(json).getJSONObject("native_icon").getJSONArray("items");
			for (int i = 0; i < itemsJson.length(); i++) {
				JSONObject itemJson = itemsJson.getJSONObject(i);
				IconItem item = new IconItem();
				String requestUrl = itemJson.getString("url");
				String[] urlParts = requestUrl.split("/");
				String configFileName = urlParts[urlParts.length - 1];
				json = readFile(configFileName);
				if (TextUtils.isEmpty(json)) continue;

				JSONObject config = new JSONObject(json);
				String confImgUrl = config.getString("img");
				if (TextUtils.isEmpty(confImgUrl)) continue;
				
				String[] imgUrlParts = confImgUrl.split("/");
					String iconFileName = imgUrlParts[imgUrlParts.length - 1];
					String remoteBasePath = ServerParams.getNativeUrl();
					if (TextUtils.isEmpty(remoteBasePath)) continue;

					item.weight = itemJson.getInt("weight");
					item.iconName = iconFileName;
					item.packageName = config.getString("package");
					item.fileName = iconFileName;
					item.imageUrl = remoteBasePath.charAt(remoteBasePath.length() - 1) == '/' ? (remoteBasePath + iconFileName) : (remoteBasePath + "/" + iconFileName);
					item.action = config.getString("action");
					// Items whose app is already installed are dropped. The rest start caching
					// their image right away.
					if(!item.isPackageInstalled()) {
					allItems.add(item);
					item.load(null); // 提前缓存
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void deleteOldFiles() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MetaBase.getActivity().getApplicationContext());
		String allPaths = pref.getString("draretro_zip_files", "");
		if (TextUtils.isEmpty(allPaths)) return;

		String[] paths = allPaths.split(",");
		for (String path : paths) {
			try {
				File file = new File(MetaBase.getActivity().getFilesDir(), path);
				if(file.exists()) file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Weighted sampling without replacement over the cached items. Each pass draws a value in [0,
	 * total) and takes the first item whose running weight sum exceeds it, then removes that item
	 * from the copy. With weights 3 and 1, a draw of 2.5 reaches 3 at the first item and picks it,
	 * leaving only the second item for the next pass.
	 */
	private static void pickWeightedIcons() {
		selectedItems = new ArrayList<IconItem>();
		
		List<IconItem> copy = new ArrayList<IconItem>();
		
		for (IconItem icon : allItems) {
			if (icon.isCached()) copy.add(icon);
		}
			while (copy.size() > 0)
		{
			/*
			 * 产生概率随机值
			 */
			int totalWeight = 0;
			for(IconItem icon : copy)  totalWeight += icon.weight;
			
			double randomWeight = new Random().nextDouble() * totalWeight;
			
			int weight = 0;
			int index = 0;
			for (IconItem item : copy) {
				weight += item.weight;
				if (weight > randomWeight) {
					selectedItems.add(item);
					copy.remove(index);
					break;
				}
				index ++;
			}
		    
		}
	}
}
