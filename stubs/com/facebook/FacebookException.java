/*
 * Stand-in for the Facebook SDK 3's FacebookException: what a stand-in call fails with.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
