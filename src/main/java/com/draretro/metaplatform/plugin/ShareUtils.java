/*
 * Static Android helpers the game calls for sharing text and images through the system chooser or
 * Twitter, opening store and web pages, sending email, vibrating, reading device and package
 * details, storing strings in shared preferences and scheduling local notices. Both share paths
 * copy an image whose name starts with "assets" into the shared directory as share.png before
 * building a send intent, so they write to the same file. Local notices keep their receivers in a
 * static map keyed by notice name, which scheduling and cancelling both read and change.
 */
package com.draretro.metaplatform.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.draretro.metabase.MetaBase;
import com.draretro.metaplatform.PlatformConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public class ShareUtils {

    /**
     * External-storage folder that both share paths write share.png into; the path is computed
     * once, when the class loads.
     */
    static private String shareDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share/";

    public static void share(Activity activity, String content, String imguri) {
        shareContent(activity, content, imguri);
    }

    /**
     * Returns "versionName,model,release"; if the package lookup throws, the version part stays
     * empty and the result starts with a comma.
     */
    public static String getAppVersionInfo(Activity activity) {
        String appVersionString = "";
        try {
            PackageInfo pinfo = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0);
            appVersionString = pinfo.versionName;
        } catch (Exception e) {
        }
        return appVersionString + "," + android.os.Build.MODEL + "," + android.os.Build.VERSION.RELEASE;
    }

    public static void onActivityResumed(Activity activity) {
    }

    public static void onActivityPaused(Activity activity) {
    }

    public static void openStorePage(Activity activity) {
        // Opens the game's own page in the store.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus, Activity activity) {
    }

    public static void shareText(Activity activity, String content) {
        shareContent(activity, content, null);
    }

    public static void openLink(Context context, String url) {
        // Only a Context here, so the link opens in a new task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static String getImei(Context context) {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getDeviceId();
    }

    private static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }


    /**
     * Joins a fixed prefix with the MAC address and the IMEI; a null from either getter is
     * appended as the text "null" by string concatenation.
     */
    public static String getDeviceSignature(Context context) {
        String signature = "bitch,do not change!!!";
        signature += getMacAddress(context);
        signature += getImei(context);
        return signature;
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for the given number of milliseconds.
        vib.vibrate(milliseconds);
    }

    /**
     * Maps a notice name to the receiver registered for it; values are typed Object, so readers
     * cast them. An entry exists only between scheduling and either delivery or cancellation.
     */
    private static Map<String, Object> pendingReceivers = new HashMap<String, Object>();

    private static void shareContent(Context context, String content, String imguri) {
        Uri shareUri = null;
        if (!TextUtils.isEmpty(imguri)) {
            InputStream is = null;
            OutputStream output = null;
            try {
                if (imguri.startsWith("assets")) {
                    File file = new File(shareDir, "share.png");
                    if (file.exists()) {
                        file.delete();
                    }
                    // Creates the folder when it is missing so the output stream can open
                    // share.png.
                    new File(shareDir).mkdirs();
                    is = context.getAssets().open(
                            imguri.substring(7, imguri.length()));
                    output = new FileOutputStream(file);
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = is.read(buffer)) != -1) {
                        output.write(buffer, 0, length);
                    }
                    output.flush();
                    output.close();
                    is.close();
                    shareUri = Uri.parse("file://" + shareDir + "share.png");
                } else {
                    shareUri = Uri.parse("file://" + imguri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In the normal path the streams are already closed here and closing again has no
                // effect; this block matters when an exception cuts the copy short.
                try {
                    if (output != null) output.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The MIME type follows whether an image URI survived the steps above.
        if (shareUri != null) {
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        } else {
            shareIntent.setType("text/plain");
        }
        // The configured share URL is appended after a space only when content is non-null; with
        // null content the intent carries no text extra.
        if (content != null)
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, content + " " + PlatformConfig.getShareUrl());
        try {
            context.startActivity(Intent.createChooser(shareIntent, "Share Funny Game via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static private Intent createTwitterIntent(Context context, String message, Uri imgUri, URL shareUrl) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(message))
            sb.append(message);
        if (shareUrl != null) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(shareUrl.toString());
        }
        intent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());
        intent.setType("text/plain");
        if (imgUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imgUri);
            intent.setType("image/jpeg");
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> acts = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (final ResolveInfo app : acts) {
            if (app.activityInfo.packageName.startsWith("com.twitter.android")) {
                intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                return intent;
            }
        }
        return null;
    }

    /**
     * The image URI is not used here; the web intent carries only the encoded text and URL as
     * query parameters, and a null message becomes an empty text parameter.
     */
    static private Intent createTwitterWebIntent(String message, Uri imgUri, URL shareUrl) {
        String text = "";
        String url;
        if (shareUrl != null) {
            url = shareUrl.toString();
        }
        else {
            url = "";
        }
        text = urlEncode(message);

        url = urlEncode(url);
        String newUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", text, url);
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
        return webIntent;
    }

    /**
     * URL-encodes a string as UTF-8; null becomes an empty string.
     */
    private static String urlEncode(String string) {
        try {
            if (string == null) {
                return "";
            }
            return URLEncoder.encode(string, "UTF8");
        } catch (UnsupportedEncodingException e) {
            // Rethrows as unchecked; every Java runtime supports UTF-8, so this branch is not
            // expected to run.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    static public void shareToTwitter(Context context, String message, String imageName) {
        Uri shareUri = null;
        if (!TextUtils.isEmpty(imageName)) {
            InputStream is = null;
            OutputStream output = null;
            try {
                if (imageName.startsWith("assets")) {
                    File file = new File(shareDir, "share.png");
                    if (file.exists()) {
                        file.delete();
                    }
                    new File(shareDir).mkdirs();
                    is = context.getAssets().open(
                            imageName.substring(7, imageName.length()));
                    output = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = is.read(buffer)) != -1) {
                        output.write(buffer, 0, length);
                    }
                    output.flush();
                    output.close();
                    is.close();
                    shareUri = Uri.parse("file://" + shareDir + "share.png");
                } else {
                    shareUri = Uri.parse(imageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null) output.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // new URL throws if the configured share URL is malformed; the catch below then ends
            // the call without sharing.
            URL shareUrl = new URL(PlatformConfig.getShareUrl());
            final Intent intent = createTwitterIntent(context, message, shareUri, shareUrl);
            if (intent != null) {
                context.startActivity(intent);
            } else {
                Intent webIntent = createTwitterWebIntent(message, shareUri, shareUrl);
                context.startActivity(webIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancels any pending notice with the same name first, so rescheduling replaces it instead of
     * adding a second one. Registers a runtime receiver on the given context for the action
     * package name + "localNotice" + name, then sets an RTC_WAKEUP alarm for now plus seconds *
     * 1000L. The long multiply matters: 3,000,000 seconds is 3,000,000,000 ms, past the int range.
     */
    static public void scheduleLocalNotice(final Context context, final String localNoticeName, final String noticeTxt, int seconds, final int number) {
        cancelLocalNotice(context, localNoticeName);
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Dropping the entry and the receiver on delivery means cancelLocalNotice no longer
                // treats this name as pending.
                pendingReceivers.remove(localNoticeName);
                context.unregisterReceiver(this);
                NotificationManager nm = (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
                // Looks up a drawable named "icon" by name; the lookup yields 0 when no such
                // resource exists.
                int icon = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
                Notification.Builder builder = new Notification.Builder(context)
                        .setSmallIcon(icon)
                        .setTicker(noticeTxt)
                        .setContentTitle(getAppName(context))
                        .setContentText(noticeTxt)
                        .setContentIntent(PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), 0))
                        .setNumber(number)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setOngoing(false);
                Notification notification = builder.getNotification();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Every notice uses id 1, so a newer notice replaces one still on screen.
                nm.notify(1, notification);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(context.getPackageName() + "localNotice" + localNoticeName);
        context.registerReceiver(br, intentFilter);
        pendingReceivers.put(localNoticeName, br);
        // PendingIntents that share request code 0 but differ in action are distinct, so each
        // notice name gets its own alarm; cancelLocalNotice rebuilds an equal intent to match it.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context.getPackageName() + "localNotice" + localNoticeName), 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, pi);
    }

    /**
     * Does nothing for unknown or already delivered names, because the map entry is the only
     * record of a pending notice.
     */
    static public void cancelLocalNotice(Context context, String localNoticeName) {
        BroadcastReceiver br = (BroadcastReceiver) pendingReceivers.get(localNoticeName);
        if (br != null) {
            pendingReceivers.remove(localNoticeName);
            context.unregisterReceiver(br);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context.getPackageName() + "localNotice" + localNoticeName), 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
        }
    }

    /**
     * Reads a string from the application meta-data declared in the manifest; a failed package
     * lookup is passed on to the caller.
     */
    static public String getMetaDataString(Context context, String key) throws PackageManager.NameNotFoundException {
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return ai.metaData.getString(key);
    }

    static public void saveString(Context context, String key, String value) {
        // saveString and loadString use the same private preferences file; commit writes
        // synchronously before returning.
        SharedPreferences setting = context.getSharedPreferences("metaPlatform_sf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(key, value);
        editor.commit();
    }

    static public String loadString(Context context, String key, String defaultValue) {
        SharedPreferences setting = context.getSharedPreferences("metaPlatform_sf", Context.MODE_PRIVATE);
        return setting.getString(key, defaultValue);
    }

    /**
     * Starts the mail app from the activity held by MetaBase rather than from a parameter. The CC
     * address goes in a one-element array because EXTRA_CC takes a String array.
     */
    public static void sendEmail(String emailAddress, String emailCC, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + emailAddress));
        if (!TextUtils.isEmpty(emailCC))
            intent.putExtra(Intent.EXTRA_CC, new String[] {emailCC});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        MetaBase.getActivity().startActivity(intent);
    }

    public static boolean isChineseLocale() {
        // Compares the string forms of the default locale and Locale.CHINA without regard to case,
        // so "zh_CN" matches while "zh" or "zh_TW" do not.
        String locale = Locale.getDefault() + "", china = Locale.CHINA + "";
        return locale.toUpperCase().equalsIgnoreCase(china.toUpperCase());
    }

    /**
     * A NameNotFoundException means the store package is absent, which leaves info null and
     * returns false.
     */
    public static boolean isGooglePlayInstalled(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    /**
     * Returns the application label from the package manager, cast from CharSequence to String.
     */
    static public String getAppName(Context context) {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = context.getPackageManager();
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
        }

        return (String) pm.getApplicationLabel(ai);
    }


}
