package com.draretro.metabase.server.resolveUtility;

public class MathUtility {
	/**
	 * The decimal value of the text, or defaultValue for null, empty or non-numeric text.
	 */
	public static int parseInt(String value, int defaultValue) {
		if (null == value) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int parseInt(String value) {
		return parseInt(value, 0);
	}
}
