/*
 * Builds and posts a notification when the alarm broadcast arrives; tapping it opens MainActivity,
 * it is cleared once tapped, and it plays the default notification sound.
 */
package com.elbelix.skyfighters_33946900.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.elbelix.skyfighters_33946900.MainActivity;
import com.elbelix.skyfighters_33946900.R;

public class NotificationBarAlarm extends BroadcastReceiver {

	NotificationManager notificationManager; 

	@Override
	public void onReceive(Context context, Intent intent) {

		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 0 with a fixed MainActivity intent, so every notification opens the same
		// activity.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);

		NotificationCompat.Builder builder =  new NotificationCompat.Builder(context);
		builder.setAutoCancel(true);
		builder.setContentTitle(context.getString(R.string.app_name));
		builder.setSmallIcon(R.drawable.icon);
		builder.setContentText("Hey where are you? Enemy have attack over your base, shoot them.");
		Notification notification = builder.getNotification();
		notification.icon = R.drawable.icon;
		notification.contentIntent = pendingIntent;
		notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// The fixed id 1 means each new alarm replaces the previous notification instead of adding
		// another.
		notificationManager.notify(1, notification);

	}

}
