package com.syrotor.pipemedia.miscellaneousapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.syrotor.pipemedia.data.TimeAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FbBirthdaysActivityTest {

	@Test
	public void reminderPostsItsNotificationAndCancelsItsAlarm() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		PendingIntent reminder = PendingIntent.getBroadcast(app, 0, new Intent(app, TimeAlarm.class)
				.setData(Uri.parse("timer:3")).putExtra("NAME", "Ann"), 0);
		alarms.set(AlarmManager.RTC_WAKEUP, 1000, reminder);
		reminder.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		assertEquals("Birthday Remainder", shadowOf(posted).getContentTitle());
		assertEquals("Birthday : Ann", shadowOf(posted).getContentText());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}
}
