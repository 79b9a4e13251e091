/*
 * Stand-in for the Facebook SDK 3's GraphUser: a user of the LocalAccount as a Request answers it.
 */
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser {
    private final JSONObject user;

    public GraphUser(JSONObject user) {
        this.user = user;
    }

    public String getId() {
        return user.optString("id");
    }

    public String getName() {
        return user.optString("name");
    }

    public Object getProperty(String name) {
        return user.opt(name);
    }
}
