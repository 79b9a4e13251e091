/*
 * Stand-in for the Facebook account on the device (the user signed in to the Facebook app), which
 * the other stand-ins in com.facebook answer from. The example or a test sets it with set; until
 * then there is none, so a login fails and the share dialog cannot be presented.
 */
package com.facebook;

import org.json.JSONObject;

import java.util.Map;

public class LocalAccount {
    static JSONObject account;
    static Map<String, byte[]> pictures;

    /**
     * account: the player, {"id":…,"name":…,"friends":[{"id":…,"name":…,"installed":true for
     * one who plays the game},…]}; userPictures: users' picture bytes by id.
     */
    public static void set(JSONObject player, Map<String, byte[]> userPictures) {
        account = player;
        pictures = userPictures;
    }

    public static boolean isSet() {
        return null != account;
    }
}
