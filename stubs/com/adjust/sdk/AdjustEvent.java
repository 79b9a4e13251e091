/*
 * Stand-in for Adjust's event (com.adjust.sdk:adjust-android, not served on Maven Central):
 * the event token that Adjust.trackEvent logs.
 */
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
