package com.draretro.fun.utils.jsbridge;

/**
 * A Java module whose methods a page may call; registered through JsBridgeConfig.
 */
public interface JsModule {
}
