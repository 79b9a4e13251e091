package com.draretro.fun.utils.jsbridge;

import java.lang.reflect.Method;

/**
 * A Java method that a page may call, with the code of its parameter list (see ParameterType).
 */
public class JsMethod {
    private final boolean hasArguments;
    private final String protocol;
    private final Method method;
    private final int type;

    private JsMethod(boolean hasArguments, String protocol, Method method, int type) {
        this.hasArguments = hasArguments;
        this.protocol = protocol;
        this.method = method;
        this.type = type;
    }

    public static JsMethod create(boolean hasArguments, String protocol, Method method, int type) {
        return new JsMethod(hasArguments, protocol, method, type);
    }

    /**
     * The page's holder of callbacks for this protocol, e.g. "JsBridge.callback".
     */
    public String getCallbackFunction() {
        return protocol + ".callback";
    }
}
