/*
 * Stand-in for the Facebook SDK 3's FacebookDialog, of which the project presents the share
 * dialog. No Facebook app shows it: with a LocalAccount set the dialog is accepted at once and
 * its link recorded in presented; without one it cannot be presented.
 */
package com.facebook.widget;

import android.app.Activity;

import com.facebook.FacebookException;
import com.facebook.LocalAccount;

import java.util.ArrayList;
import java.util.List;

public class FacebookDialog {
    public interface Callback {
    }

    public static class PendingCall {
        private final int requestCode;

        PendingCall(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    public static class ShareDialogBuilder {
        private String link;

        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(link);
        }
    }

    /** The links of the presented share dialogs. */
    public static final List<String> presented = new ArrayList<>();

    private final String link;

    private FacebookDialog(String link) {
        this.link = link;
    }

    public PendingCall present() {
        if (!LocalAccount.isSet()) throw new FacebookException("no Facebook app to present the dialog");
        presented.add(link);
        return new PendingCall(presented.size());
    }
}
