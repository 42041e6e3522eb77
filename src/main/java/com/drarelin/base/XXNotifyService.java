/*
 * Turns one start request into one notification. onStartCommand reads skey, title and body from
 * the intent. It builds a tap intent that relaunches the app's launch activity with skey as "key",
 * posts the notification, then stops for that start. The notification id and the PendingIntent
 * request code are both skey.hashCode(), so a second reminder with the same skey replaces the
 * first one instead of adding another.
 */
package com.drarelin.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.drarelin.base.plugin.XXUtils;

/**
 * Started by the alarms of XXAndroidActivityBase.createNotify: posts the intent's title and body
 * as a notification (one per skey) whose tap opens the game with the extra "key", then stops.
 */
public class XXNotifyService extends Service {
	private static String TAGNAME = "XXNotifyService";
	private static final String CHANNEL_ID = "notify";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String skey = intent.getStringExtra("skey");
		String title = intent.getStringExtra("title");
		String body = intent.getStringExtra("body");
		XXUtils.LogD(TAGNAME, "onStartCommand skey=" + skey + ",title=" + title + ",body=" + body);
		// Different skeys that share a hash code also share this id, and so replace each other
		// too.
		int id = skey.hashCode();

		Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
		open.putExtra("key", skey);
		// FLAG_UPDATE_CURRENT rewrites the extras of a pending intent already held under this
		// request code, so a tap delivers the latest skey. Android 12 and later require a
		// mutability flag such as FLAG_IMMUTABLE.
		PendingIntent tap = PendingIntent.getActivity(this, id, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist only from API 26. Creating an existing channel id again does not make a
		// second channel, so it is created on every start.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(body)
				.setContentIntent(tap)
				.setAutoCancel(true);
		nm.notify(id, builder.build());
		// stopSelf(startId) stops only when no newer start is pending. START_NOT_STICKY keeps the
		// system from recreating the service after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
