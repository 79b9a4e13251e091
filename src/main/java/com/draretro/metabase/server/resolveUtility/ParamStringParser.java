/*
 * Scans a string for brace-delimited key=value pairs and collects them into a HashMap, returning
 * an empty map for null or blank input.
 */
package com.draretro.metabase.server.resolveUtility;

import java.util.HashMap;
import java.util.Map;

public class ParamStringParser {

	// Parses a sequence of "{key=value}" entries into a map.
	public static Map<String, String> parseParams(String value) {
		Map<String, String> parses = new HashMap<String, String>();
		if (null == value || "".equals(value.trim())) {
			return parses;
		}
		
		value = value.trim();
		
		while (true) {
			int startPos = value.indexOf('{');
			if (startPos < 0) {
				break;
			}
			
			int endPos = value.indexOf('}');
			if (endPos <= 0) {
				break;
			}
			
			String param = value.substring(startPos + 1, endPos);
			// Example: "{a=1} {b = x=y}{c}" gives a→"1" and b→"x=y". "{c}" has no '=' and is
			// skipped, a repeated key overwrites the earlier one, and the loop ends once no '{' or
			// '}' remains.
			if (param.indexOf("=") > 0) {
				int pos = param.indexOf("=");
				parses.put(param.substring(0, pos).trim(), param.substring(pos + 1).trim());
			}
			
			value = value.substring(endPos + 1);
		}
		
		return parses;
	}

}
