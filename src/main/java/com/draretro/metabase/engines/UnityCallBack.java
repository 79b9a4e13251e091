package com.draretro.metabase.engines;

/**
 * Implemented by a Unity game and set into EngineCallbacks.unityCallBack; the modules send their
 * results through it instead of the native invokeGame.
 */
public interface UnityCallBack {
	String invokeGame(int command, String param);
}
