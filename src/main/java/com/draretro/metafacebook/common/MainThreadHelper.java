/*
 * Posts tasks to the main looper through a handler created once by init. Later init calls replace
 * the stored context but keep the first handler, and before any init call a task is not run.
 */
package com.draretro.metafacebook.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MainThreadHelper {
	protected static Context context = null;
	protected static Handler handler = null;
	
	public static void init(Context c) {
		context = c;
		
		if (null == handler) {
			handler = new Handler(Looper.getMainLooper());
		}
	}
	
	public static void runOnMainThread(Runnable task) {
		if (null != handler) {
			handler.post(task);
		} else if (null != context && context instanceof Activity) {
			((Activity)context).runOnUiThread(task);
		}
	}
}
