/*
 * Callback for IconItem.load, which passes 256 when there is nothing to load and 255 when the
 * image is already cached.
 */
package com.draretro.metaads.b;

public interface LoadCallback {
	public void onResult(int result);
	
}
