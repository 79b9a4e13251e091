/*
 * Stand-in for the ad SDK's time recorder: keeps the last time recorded.
 */
package sdk.core;

public class TimeRecorder {
    private static final TimeRecorder INSTANCE = new TimeRecorder();
    private long lastTime;

    public static TimeRecorder getInstance() {
        return INSTANCE;
    }

    public void recordTime(long time) {
        lastTime = time;
    }
}
