/*
 * Checks the JavaScript bridge helpers: the JSON that JsReturn builds, how JSCallback turns data
 * into a javascript: URL on its WebView, and which methods of a class Utils.getAllMethod picks.
 */
package com.draretro.fun.utils.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * Each method tests one rule of the scan. Only public, static, non-final methods are expected
     * to be picked, and only if they take a WebView first, then a JSONObject, a JSCallback with a
     * String, or both in that order.
     */
    public static class Module {
        public static void plain(WebView v) {}
        public static void args(WebView v, JSONObject o) {}
        public static void callbackText(WebView v, JSCallback c, String s) {}
        public static void all(WebView v, JSONObject o, JSCallback c, String s) {}
        public void notStatic(WebView v) {}
        public static final void isFinal(WebView v) {}
        static void notPublic(WebView v) {}
        public static void noWebView(JSONObject o) {}
        public static void outOfOrder(WebView v, JSCallback c, JSONObject o) {}
        public static void twice(WebView v, String a, String b) {}
    }

    @Test
    public void returnsBothForms() {
        assertEquals("{\"onSuccess\":1,\"data\":\"x\"}", JsReturn.appleSuccess("x"));
        // A null failure payload leaves the data key out entirely.
        assertEquals("{\"onFailure\":1}", JsReturn.appleFailure(null));
    }

    @Test
    public void callbackEscapesAndResendsLastData() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        // "3" is the callback's index in the page's JsBridge.callback array, as the loaded URL
        // shows.
        JSCallback callback = new JSCallback(view, JsMethod.create(false, "JsBridge", null, 11), "3");
        callback.apply();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:JsBridge.callback[3]();", shadowOf(view).getLastLoadedUrl());

        callback.apply("it's a\\b");
        shadowOf(Looper.getMainLooper()).idle();
        // Both the quote and the backslash are escaped so that the string literal inside the
        // script stays intact.
        String script = "javascript:JsBridge.callback[3]('it\\'s a\\\\b');";
        assertEquals(script, shadowOf(view).getLastLoadedUrl());

        callback.apply();
        shadowOf(Looper.getMainLooper()).idle();
        // Calling apply() with no argument after data was sent resends that data rather than
        // calling with none.
        assertEquals(script, shadowOf(view).getLastLoadedUrl());

        // the WebView is collected after apply posts its task and before the task runs
        callback.apply("late");
        callback.webViewRef.clear();
        // There is no assertion here; the test passes as long as the posted task does not throw on
        // the cleared reference.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosesPublicStaticMethodsWithAKnownParameterList() {
        assertEquals("[all, args, callbackText, plain]",
                new TreeSet<>(Utils.getAllMethod("JsBridge", Module.class).keySet()).toString());
    }
}
