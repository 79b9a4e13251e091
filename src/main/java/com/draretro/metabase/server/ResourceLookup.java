/*
 * Turns resource names into ids through ResourceIdResolver, and for strings also reads the text,
 * using the caller's Context.
 */
package com.draretro.metabase.server;

import android.content.Context;

import com.draretro.metabase.server.resolveUtility.ResourceIdResolver;

public class ResourceLookup {
	public static String getStringByName(Context context, String name) {
		// Any exception from resolving or reading, such as an unknown name, leaves this empty
		// string as the result.
		String value = "";
		
		try {
			value = context.getString(ResourceIdResolver.resolveId(context, name));
		} catch (Exception e) {}
		
		return value;
	}
	
	public static int getIdByName(Context context, String name) {
		return ResourceIdResolver.resolveId(context, name);
	}
	
	public static int findDrawableId(Context context, String name) {
		return ResourceIdResolver.resolveDrawableId(context, name);
	}
	
	public static int findLayoutId(Context context, String name) {
		return ResourceIdResolver.resolveLayoutId(context, name);
	}
}
