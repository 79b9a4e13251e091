package com.draretro.fun.utils.jsbridge;

public interface JsBridgeConfig {
    /**
     * Protocol name used when setProtocol is not called.
     */
    String DEFAULT_PROTOCOL = "JsBridge";

    /**
     * set protocol which between Java and Javascript.
     */
    JsBridgeConfig setProtocol(String protocol);

    /**
     * set the name of the load-ready function.
     */
    JsBridgeConfig setLoadReadyFuncName(String loadReadyFuncName);

    /**
     * register java model which js will access.
     */
    JsBridgeConfig registerModule(Class<? extends JsModule>... modules);

    /**
     * register java method run.
     */
    JsBridgeConfig registerMethodRun(Class<? extends JsMethodRun>... methodRuns);
}
