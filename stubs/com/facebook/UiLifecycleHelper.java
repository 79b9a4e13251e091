/*
 * Stand-in for the Facebook SDK 3's UiLifecycleHelper. While the activity is resumed its callback
 * hears the session's changes; it keeps the dialog call it tracks until that call's activity
 * result comes; it has no session to save or restore.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private final Session.StatusCallback callback;
    private FacebookDialog.PendingCall pendingCall;
    private AppEventsLogger logger;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        Session.watcher = callback;
    }

    public void onPause() {
        if (Session.watcher == callback) Session.watcher = null;
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        if (null != pendingCall && pendingCall.getRequestCode() == requestCode) pendingCall = null;
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
        pendingCall = call;
    }

    public AppEventsLogger getAppEventsLogger() {
        if (null == logger) logger = new AppEventsLogger();
        return logger;
    }
}
