/*
 * Builds and posts a notification as a side effect of construction. It uses a custom RemoteViews
 * layout looked up by name from the game's resources and fills it with the app icon, a title and a
 * text. Tapping the notification opens the app's own launch activity. After posting, the push is
 * reported through UserAnalysis.
 */
package com.draretro.metaads.a;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

import com.draretro.metabase.DexApplication;
import com.draretro.metabase.MetaBase;
import com.draretro.metabase.analysis.UserAnalysis;

public class PushNotification {

	@TargetApi(3)
	public PushNotification(Context context, String name, String explain) {
		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		String packageName = context.getPackageName();
		RemoteViews contentView = new RemoteViews(context.getPackageName(), MetaBase.getLayoutIdFromGame(context, "mf_notification"));
		notification.contentView = contentView;
		notification.tickerText = name;
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification once it is tapped, and the sound comes from the
		// system defaults.
		notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		PackageInfo pi = null;
		// Package info comes from DexApplication's instance rather than from the passed context.
		// If that lookup fails, the icon fields stay unset but the notification is still built and
		// posted.
		Application app = DexApplication.instance;
		try
		{
			pi = app.getPackageManager().getPackageInfo(packageName, 0);
			notification.icon = pi.applicationInfo.icon;
			contentView.setImageViewResource(MetaBase.getViewIDFromGame(context, "iv_icon"), pi.applicationInfo.icon);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		contentView.setTextViewText(MetaBase.getViewIDFromGame(context, "tv_name"), name);
		contentView.setTextViewText(MetaBase.getViewIDFromGame(context, "tv_explain"), explain);
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(packageName);
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With request code 0 and FLAG_UPDATE_CURRENT, every push reuses the same PendingIntent
		// and only updates its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		// The id is fixed at 0, so a new push replaces any earlier one still showing.
		notificationManager.notify(0, notification);
		/// 通知后发送到服务器
		UserAnalysis.eventPush(context);
	}
}
