package com.draretro.fun.utils.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Codes a method's parameter list: a WebView first, then at most one each, in this order, of
 * JSONObject (the call's arguments), JSCallback and String. The tens give the number of
 * parameters; 0 means the list does not fit.
 */
final class ParameterType {
    private static final Class[] OPTIONAL = {JSONObject.class, JSCallback.class, String.class};

    // Indexed by the bit mask of the optional types present: JSONObject 1, JSCallback 2, String 4.
    private static final int[] CODES = {11, 21, 22, 31, 23, 32, 33, 41};

    static int getParameterType(Class[] parameterTypes) {
        if (parameterTypes == null || parameterTypes.length == 0 || parameterTypes[0] != WebView.class) {
            return 0;
        }
        int mask = 0;
        int next = 0;
        for (int i = 1; i < parameterTypes.length; i++) {
            while (next < OPTIONAL.length && OPTIONAL[next] != parameterTypes[i]) {
                next++;
            }
            if (next == OPTIONAL.length) {
                return 0;
            }
            mask |= 1 << next;
            next++;
        }
        return CODES[mask];
    }
}
