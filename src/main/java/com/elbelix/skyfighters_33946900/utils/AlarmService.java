/*
 * Schedules a repeating wakeup alarm whose broadcast goes to NotificationBarAlarm; onStart builds
 * the PendingIntent and hands it to AlarmManager.
 */
package com.elbelix.skyfighters_33946900.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class AlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
	}
	@Override
	public void onStart(Intent intent,int startId)
	{
		AlarmManager alarmManager;
		PendingIntent pendingIntent;
		Intent notificationIntent;

		notificationIntent = new Intent(this,NotificationBarAlarm.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// First fires 172800000 ms (48 hours) from now, then every 259200000 ms (72 hours);
		// registering the same PendingIntent again replaces the earlier alarm rather than adding
		// one.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + 172800000,259200000,pendingIntent);


	}

}
