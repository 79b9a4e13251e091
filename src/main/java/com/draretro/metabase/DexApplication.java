package com.draretro.metabase;

import android.app.Application;

/**
 * The game's Application; instance is set when the application starts.
 */
public class DexApplication extends Application {
	public static DexApplication instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
