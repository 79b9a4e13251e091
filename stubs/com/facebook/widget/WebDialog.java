/*
 * Stand-in for the Facebook SDK 3's WebDialog, of which the project shows the requests (invite)
 * dialog. No page is shown: on the main looper a dialog with an open session is accepted, its
 * parameters recorded in shown and its request numbered; without one it ends with an error.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class WebDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class RequestsDialogBuilder {
        private final Session session;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.session = session;
            this.parameters = parameters;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(session, parameters, listener);
        }
    }

    /** The parameters of the accepted dialogs. */
    public static final List<Bundle> shown = new ArrayList<>();

    private final Session session;
    private final Bundle parameters;
    private final OnCompleteListener listener;

    private WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
        this.session = session;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null == session || !session.isOpened()) {
                    listener.onComplete(null, new FacebookException("no open session"));
                    return;
                }
                shown.add(parameters);
                Bundle values = new Bundle();
                values.putString("request", String.valueOf(shown.size()));
                listener.onComplete(values, null);
            }
        });
    }
}
