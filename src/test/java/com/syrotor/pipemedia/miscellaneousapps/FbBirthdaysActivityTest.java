/*
 * Registers Graph answers on WebStandIn for the user, the friends list and one picture, then opens
 * FbBirthdaysActivity from AgeCalculatorActivity's slide menu. Friends must be listed by days
 * until their birthday, and the nearest picture must load. The nearest ten must be stored in
 * FbContactsDataBase, each with an alarm. Firing one alarm posts a notification and leaves nine
 * alarms. A second test answers only the user request and expects an empty list.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.database.FbContactsDataBase;
import com.syrotor.pipemedia.items.FbContactInfo;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import standins.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class FbBirthdaysActivityTest {

	private static final String GRAPH = "graph.facebook.com";
	/**
	 * Appended to each Graph path the activity requests.
	 */
	private static final String TOKEN = "access_token=standin-access-token";

	@Test
	public void friendsAreListedNearestFirstAndTheNearestTenGetReminders() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			// Twelve friends, birthdays k days from today, given out of order; one more has no
			// birthday and is left out.
			int[] daysLeft = { 40, 5, 300, 0, 120, 7, 250, 60, 1, 90, 200, 30 };
			// Friend id 99 has no "birthday" key.
			StringBuilder friends = new StringBuilder("{\"data\":[{\"id\":\"99\",\"name\":\"No Birthday\",\"picture\":{\"data\":{\"url\":\"x\"}}}");
			for (int i = 0; i < daysLeft.length; i++) {
				friends.append(",{\"id\":\"").append(i).append("\",\"name\":\"Friend ").append(daysLeft[i])
						.append("\",\"picture\":{\"data\":{\"url\":\"http://graph.facebook.com/").append(i)
						.append("/picture\"}},\"birthday\":\"").append(birthday(daysLeft[i], "MM/dd/1990")).append("\"}");
			}
			web.put(GRAPH, "/me?" + TOKEN, "application/json", "{\"id\":\"7\",\"name\":\"Me\"}".getBytes());
			// "%2C+" is the URL-encoded ", " between the requested fields.
			web.put(GRAPH, "/me/friends?fields=id%2C+name%2C+picture%2C+birthday&" + TOKEN, "application/json",
					(friends + "]}").getBytes());
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			// Index 3 has 0 days left, the nearest friend, and only its picture URL is answered,
			// with a 4×4 PNG.
			web.put(GRAPH, "/3/picture", "image/png", png.toByteArray());

			AgeCalculatorActivity age = Robolectric.buildActivity(AgeCalculatorActivity.class).setup().get();
			FbBirthdaysActivity activity = Robolectric.buildActivity(FbBirthdaysActivity.class,
					SlideMenuRow.click(age, "FB Birthdays")).setup().get();
			ListView list = (ListView) activity.findViewById(R.id.listView_fbdob);
			// Polls up to 200 × 50 ms, about 10 s, for the adapter the background load sets.
			for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			ListAdapter rows = list.getAdapter();
			// The days from daysLeft in ascending order; the friend without a birthday is not
			// among the 12 rows.
			int[] sorted = { 0, 1, 5, 7, 30, 40, 60, 90, 120, 200, 250, 300 };
			assertEquals(sorted.length, rows.getCount());
			for (int i = 0; i < sorted.length; i++) {
				View row = rows.getView(i, null, list);
				assertEquals("Friend " + sorted[i], ((TextView) row.findViewById(R.id.dob_name)).getText().toString());
				// Each row shows the birthday as dd/MM and the count as "k days left".
				assertEquals(birthday(sorted[i], "dd/MM"), ((TextView) row.findViewById(R.id.dob_date)).getText().toString());
				assertEquals(sorted[i] + " days left", ((TextView) row.findViewById(R.id.dob_days)).getText().toString());
			}
			// The nearest friend's picture arrives from its URL.
			ImageView picture = (ImageView) rows.getView(0, null, list).findViewById(R.id.dob_img);
			// Polls up to about 5 s for the picture to load.
			for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertNotNull(picture.getDrawable());

			// The ten nearest are stored, each with a reminder on its birthday.
			FbContactsDataBase database = new FbContactsDataBase(activity);
			database.open();
			List<FbContactInfo> stored = database.getAllContacts();
			database.close();
			// Ten of twelve are kept: days 0 through 200, so the tenth is Friend 200, and 250 and
			// 300 are left out.
			assertEquals(10, stored.size());
			assertEquals("Friend 200", stored.get(9).getFb_name());
			AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
			assertEquals(10, scheduled.size());
			// The 5-day alarm is matched within a minute of now plus five days, to allow for the
			// time between scheduling it and this check.
			long inFiveDays = System.currentTimeMillis() + 5 * AlarmManager.INTERVAL_DAY;
			ScheduledAlarm fifth = null;
			for (ScheduledAlarm alarm : scheduled)
				if (Math.abs(alarm.getTriggerAtMs() - inFiveDays) < 60000)
					fifth = alarm;
			assertNotNull(fifth);

			// When it fires, the reminder names the friend and takes its own alarm off.
			fifth.operation.send();
			shadowOf(Looper.getMainLooper()).idle();
			Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
					.getNotification(1);
			assertEquals("Birthday Remainder", shadowOf(posted).getContentTitle());
			assertEquals("Birthday : Friend 5", shadowOf(posted).getContentText());
			// Firing removes that friend's alarm, leaving 9 of 10.
			assertEquals(9, shadowOf(alarms).getScheduledAlarms().size());
		} finally {
			web.stop();
		}
	}

	@Test
	public void aFailedFriendsRequestListsNoOne() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			// The Graph server knows the user but answers the friends request with 404.
			web.put(GRAPH, "/me?" + TOKEN, "application/json", "{\"id\":\"7\",\"name\":\"Me\"}".getBytes());
			// Built directly; the activity needs only the Graph answers, not the menu.
			FbBirthdaysActivity activity = Robolectric.buildActivity(FbBirthdaysActivity.class).setup().get();
			ListView list = (ListView) activity.findViewById(R.id.listView_fbdob);
			for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			// The activity still sets an adapter, and it has no rows.
			assertEquals(0, list.getAdapter().getCount());
		} finally {
			web.stop();
		}
	}

	/**
	 * Adds k days to today and formats the result. In "MM/dd/1990" the year is literal text, so
	 * only the month and day move; "dd/MM" matches the list's date column.
	 */
	private static String birthday(int daysFromToday, String format) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, daysFromToday);
		return new SimpleDateFormat(format).format(day.getTime());
	}
}
