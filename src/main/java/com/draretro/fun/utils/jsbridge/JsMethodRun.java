package com.draretro.fun.utils.jsbridge;

/**
 * Runs a page's call of a Java method; registered through JsBridgeConfig.
 */
public interface JsMethodRun {
}
