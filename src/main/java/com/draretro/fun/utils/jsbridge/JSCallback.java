package com.draretro.fun.utils.jsbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import sdk.core.ConfigManager;

public class JSCallback {
    String script;
    private String callbackId;
    WeakReference<WebView> webViewRef;
    private JsMethod method;

    /**
     * The first script calls the callback with no argument, for example javascript:cb[3](); for
     * callback function "cb" and id "3".
     */
    public JSCallback(WebView view, JsMethod method, String callbackId) {
        this.callbackId = callbackId;
        this.webViewRef = new WeakReference<>(view);
        this.method = method;
        this.script = String.format("javascript:%s[%s]();", method.getCallbackFunction(), callbackId);
    }

    /**
     * @param data result data passed to the JS callback
     */
    public void apply(String data) {
        // Null or empty data keeps the current script. Once data has been set, a later apply()
        // resends that last data, not an empty call.
        if (!TextUtils.isEmpty(data)) {
            // escape so the data stays inside the single-quoted JS string literal
            String escaped = data.replace("\\", "\\\\").replace("'", "\\'");
            this.script = String.format("javascript:%s[%s]('%s');", method.getCallbackFunction(), callbackId, escaped);
        }
        // The WebView is held only weakly, so a callback does not keep it alive; if it is already
        // gone, nothing is posted, and if it goes before the task runs, nothing is loaded.
        if (this.webViewRef != null && this.webViewRef.get() != null) {
            final String script = this.script;
            ConfigManager.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebView webView = webViewRef.get();
                    if (webView != null) webView.loadUrl(script);
                }
            });
        }
    }

    public void apply() {
        apply(null);
    }
}
