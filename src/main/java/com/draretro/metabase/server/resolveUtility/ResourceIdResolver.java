package com.draretro.metabase.server.resolveUtility;

import android.content.Context;

/**
 * Finds the game's resources by name; 0 when there is none of that name and type.
 */
public class ResourceIdResolver {
	/** The resource of that name of type id, else of type string. */
	public static int resolveId(Context context, String name) {
		int id = resolve(context, name, "id");
		return 0 != id ? id : resolve(context, name, "string");
	}

	public static int resolveDrawableId(Context context, String name) {
		return resolve(context, name, "drawable");
	}

	public static int resolveLayoutId(Context context, String name) {
		return resolve(context, name, "layout");
	}

	private static int resolve(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
