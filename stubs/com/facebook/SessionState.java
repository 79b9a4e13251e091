/*
 * Stand-in for the Facebook SDK 3's SessionState: the states the stand-in Session takes.
 */
package com.facebook;

public enum SessionState {
    OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
