/*
 * Stand-in for the Facebook SDK 3's Session (the login). There is no login screen: a session
 * opens at once, for the permissions asked, on the LocalAccount, and fails to open when none is
 * set. The open callback hears the opening; a UiLifecycleHelper's callback, while its activity
 * is resumed, hears every change.
 */
package com.facebook;

import android.app.Activity;

import java.util.List;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    static StatusCallback watcher;
    private static Session active;

    private final List<String> permissions;
    private SessionState state;

    private Session(List<String> permissions) {
        this.permissions = permissions;
    }

    public static Session getActiveSession() {
        return active;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
        active = new Session(permissions);
        if (LocalAccount.isSet()) {
            active.changeState(SessionState.OPENED, null, callback);
        } else {
            active.changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("no Facebook account on this device"), callback);
        }
        return active;
    }

    public boolean isOpened() {
        return SessionState.OPENED == state;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void closeAndClearTokenInformation() {
        changeState(SessionState.CLOSED, null, null);
    }

    private void changeState(SessionState newState, Exception exception, StatusCallback callback) {
        state = newState;
        if (null != callback) callback.call(this, state, exception);
        if (null != watcher) watcher.call(this, state, exception);
    }
}
