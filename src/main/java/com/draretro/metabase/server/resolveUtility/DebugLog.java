package com.draretro.metabase.server.resolveUtility;

/**
 * print accepts any message, including null, and discards it.
 */
public class DebugLog {
	// Logging is disabled.
	public static void print(String msg) {
	}

}
