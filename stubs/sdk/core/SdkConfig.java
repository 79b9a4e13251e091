/*
 * Stand-in for the ad SDK's settings: the static fields that SDKAgent writes.
 */
package sdk.core;

public class SdkConfig {
    public static int nativeBackgroundColor;
    public static String facebookTestId;
    public static String admobTestId;
    public static int level;
    public static int screenDirection;
    public static boolean homeShowInterstitial;
    public static int umengAnalyticsType;
    public static boolean facebookAnalytics;
    public static String unityZoneId;
    public static boolean noActivity;
}
