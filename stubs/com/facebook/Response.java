/*
 * Stand-in for the Facebook SDK 3's Response: what a stand-in Request answers, its error or its
 * body (the player, the friends, or a picture's bytes).
 */
package com.facebook;

public class Response {
    final Object body;
    private final FacebookException error;

    Response(Object body, FacebookException error) {
        this.body = body;
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }

    public byte[] getBytes() {
        return body instanceof byte[] ? (byte[]) body : null;
    }
}
