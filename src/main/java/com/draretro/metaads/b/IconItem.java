/*
 * Describes one promoted icon and manages its image in the activity's cache directory under
 * "metaCache". load downloads the image through IconManager's shared Volley queue and writes it
 * there as a PNG. isCached counts an item as showable only when that file exists, the item has an
 * image URL and an action, and its target package is not installed. getFilePath gives the on-disk
 * path used by both.
 */
package com.draretro.metaads.b;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.draretro.metabase.MetaBase;

import java.io.File;
import java.io.FileOutputStream;

public class IconItem {

	public int weight = 0;
	public String iconName = null;
	public String packageName = null;

	public String fileName = null;
	public String imageUrl = null;
	public String action = null;

	public void load(LoadCallback callback) {
		if (TextUtils.isEmpty(fileName)) {
			// Result codes: 256 when there is nothing to load, 0xff (255) when the file is already
			// on disk. A started download reports nothing to the callback.
			if (callback != null) callback.onResult(256);
			return;
		}

		/*
		 * 远程下载
		 */
		final String cachePath = MetaBase.getActivity().getCacheDir().getPath() + "/metaCache/";
		if (!new File(cachePath).exists()) new File(cachePath).mkdir();
		if (new File(getFilePath()).exists()) {
			if (callback != null) callback.onResult(0xff);
			return;
		}
		if (TextUtils.isEmpty(imageUrl)) {
			if (callback != null) callback.onResult(256);
			return;
		}

		// requestQueue is created in IconManager.initialize, which runs before loadIcons calls
		// this method.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Width and height of 0 ask Volley for the image at its full decoded size.
				ImageRequest bitmapRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						saveBitmap(bitmap);
					}

					// 将图片保存为本地文件
					public void saveBitmap(Bitmap bitmap) {
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(getFilePath());
							// PNG is lossless, so the quality argument of 90 has no effect.
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
							fos.flush();
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
							// a partial file would pass for a cached icon
							try {
								if (fos != null) fos.close();
							} catch (Exception ignored) {
							}
							new File(getFilePath()).delete();
						}
					}
				}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
					}
				});
				IconManager.requestQueue.add(bitmapRequest);
			}
		}).start();

	}

	/**
	 * Returns true when the package is present. Otherwise it still returns true when the name
	 * equals this app's own package or the weight is 0, so such items are neither listed by
	 * loadIcons nor counted as cached.
	 */
	public boolean isPackageInstalled() {
		try {
			MetaBase.getActivity().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			try {
				e.printStackTrace();
				PackageInfo packInfo = MetaBase.getActivity().getPackageManager().getPackageInfo(MetaBase.getActivity().getPackageName(), 0);
				if(packInfo.packageName.equalsIgnoreCase(packageName)||weight==0) {
					return true;
				}
				return false;
			} catch (Exception e2) {
				e2.printStackTrace();
				return false;
			}

		}
		
	}


	// 检测缓存
	public boolean isCached() {
		if (TextUtils.isEmpty(fileName)) return false;
		File file = new File(getFilePath());
		return !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(action) && !isPackageInstalled() && file.exists();
	}

	public String getFilePath() {
		return MetaBase.getActivity().getCacheDir().getPath() + "/metaCache/" + fileName;
	}

	public void release() {
	}
}
