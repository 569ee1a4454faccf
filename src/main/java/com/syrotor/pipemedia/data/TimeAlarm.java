/*
 * Receives a scheduled broadcast whose data URI carries a numeric id and whose NAME extra carries
 * a name. It cancels the matching alarm and then posts a birthday reminder notification showing
 * that name.
 */
package com.syrotor.pipemedia.data;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.syrotor.pipemedia.R;

public class TimeAlarm extends BroadcastReceiver {
	NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {

		// The data URI must be present, and its scheme-specific part must be an integer. For
		// example, "timer:7" yields 7; any other form throws before anything is posted.
		int notificationId = Integer.parseInt(intent.getData().getSchemeSpecificPart());
		String name = intent.getStringExtra("NAME");
        Log.i("****onReceiveonReceive******", "" + notificationId);
        Log.i("****onReceiveonReceive******", "" + name);
		Intent myIntent = new Intent(context, TimeAlarm.class);
		myIntent.setData(Uri.parse("timer:" + notificationId));

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent displayIntent = PendingIntent.getBroadcast(context, 0,
				myIntent, 0);
		// Cancel only removes an alarm whose PendingIntent matches this one: the same receiver
		// class, data "timer:<id>" and request code 0.
		alarmManager.cancel(displayIntent);

		int icon = R.drawable.icon_alert;
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence from = "Birthday Remainder";
		CharSequence message = "Birthday : " + name;
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(), 0);
		Notification notif = new Notification.Builder(context).setSmallIcon(icon).setTicker(from)
				.setWhen(System.currentTimeMillis()).setContentTitle(from).setContentText(message)
				.setContentIntent(contentIntent).build();
		// Posting always uses id 1, so each reminder replaces the one already shown.
		nm.notify(1, notif);

	}
}
