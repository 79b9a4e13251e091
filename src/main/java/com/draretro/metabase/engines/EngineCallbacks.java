/*
 * Holds a single global, mutable UnityCallBack reference, null until assigned.
 */
package com.draretro.metabase.engines;

public class EngineCallbacks {
	public static UnityCallBack unityCallBack = null;
}
