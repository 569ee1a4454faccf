/*
 * Tests the favourite time zones screen: it opens from the currency converter's slide menu, first
 * shows four default cities under continent titles, and keeps additions and removals for a new
 * instance of the screen. Rows are read by building each adapter view anew. Adding a zone in the
 * picker and removing a favourite both go through a row tap and a confirming alert dialog, which
 * clickRow drives.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import static com.syrotor.pipemedia.TestScreens.actionItem;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.items.TimeZoneItem;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

@RunWith(RobolectricTestRunner.class)
public class TimeZonesActivityTest {

	/**
	 * Checks that the menu row targets TimeZonesActivity before building the screen from that same
	 * intent.
	 */
	private static TimeZonesActivity openFromCurrencyMenu() {
		CurrencyConverterActivity cur = Robolectric.buildActivity(CurrencyConverterActivity.class).setup().get();
		Intent next = SlideMenuRow.click(cur, "Time Zones");
		assertEquals(TimeZonesActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(TimeZonesActivity.class, next).setup().get();
	}

	/** The favourites as shown: section titles and city names. */
	private static List<String> shown(Activity tz) {
		ListView list = (ListView) tz.findViewById(R.id.list_favorite);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(text(rowView(list, i), R.id.timezone_name).trim());
		return rows;
	}

	private static View rowView(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		// Untagged rows are section titles and are TextViews themselves; tagged rows hold name,
		// day and time child views.
		return row.getTag() == null ? ((TextView) row).getText().toString() : ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void clickRow(ListView list, int position) {
		clickRow(list, position, Duration.ZERO);
	}

	/** Taps the row and confirms after the dialog has been open for the given time. */
	private static void clickRow(ListView list, int position, Duration open) {
		// The position doubles as the row id.
		list.performItemClick(rowView(list, position), position, position);
		// Idling for the given time runs whatever the screen posts while the dialog is open, such
		// as clock refreshes, before Yes is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(open);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fourDefaultCitiesOnFirstStartOnly() {
		TimeZonesActivity tz = openFromCurrencyMenu();
		List<String> defaults = asList("AMERICA TIMEZONES", "New_York", "ASIA TIMEZONES", "Calcutta",
				"AUSTRALIA TIMEZONES", "Sydney", "EUROPE TIMEZONES", "London");
		assertEquals(defaults, shown(tz));
		// Titles and cities alternate, so index 7 is London, the fourth city.
		View london = rowView((ListView) tz.findViewById(R.id.list_favorite), 7);
		assertTrue(text(london, R.id.timezone_day).matches("(Mon|Tue|Wed|Thu|Fri|Sat|Sun)"));
		// Times are shown on a 12-hour clock, such as "09:05 PM".
		assertTrue(text(london, R.id.timezone_time).matches("\\d\\d:\\d\\d [AP]M"));
		tz.finish();

		// A fresh instance shows the same eight rows, so the defaults are not added again on a
		// later start.
		assertEquals(defaults, shown(Robolectric.buildActivity(TimeZonesActivity.class).setup().get()));
	}

	@Test
	public void addPickedZoneThenRemoveDefaultCity() {
		TimeZonesActivity tz = openFromCurrencyMenu();
		// The first action bar item opens the zone picker for a result.
		actionItem(tz.getWindow().getDecorView(), 0).performClick();
		IntentForResult pick = shadowOf(tz).getNextStartedActivityForResult();
		assertEquals(TimeZonesListActivity.class.getName(), pick.intent.getComponent().getClassName());

		TimeZonesListActivity picker = Robolectric.buildActivity(TimeZonesListActivity.class, pick.intent).setup().get();
		ListView zones = (ListView) picker.findViewById(R.id.list);
		ListAdapter adapter = zones.getAdapter();
		int tokyo = 0;
		// Skips entries that are not TimeZoneItem, such as titles, until one named Tokyo; if none
		// matched, the index would run past the adapter's end.
		while (!(adapter.getItem(tokyo) instanceof TimeZoneItem && ((TimeZoneItem) adapter.getItem(tokyo)).getName().equals("Tokyo")))
			tokyo++;
		clickRow(zones, tokyo);
		assertTrue(picker.isFinishing());
		// Robolectric does not route results between activities, so the picker's result code and
		// intent are handed to the favourites screen by hand.
		shadowOf(tz).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(asList("AMERICA TIMEZONES", "New_York", "ASIA TIMEZONES", "Calcutta", "Tokyo",
				"AUSTRALIA TIMEZONES", "Sydney", "EUROPE TIMEZONES", "London"), shown(tz));

		// Row 1 is New_York; removing the only American city also drops its title, as the list
		// below shows.
		clickRow((ListView) tz.findViewById(R.id.list_favorite), 1);
		List<String> left = asList("ASIA TIMEZONES", "Calcutta", "Tokyo", "AUSTRALIA TIMEZONES", "Sydney",
				"EUROPE TIMEZONES", "London");
		assertEquals(left, shown(tz));
		tz.finish();
		assertEquals(left, shown(Robolectric.buildActivity(TimeZonesActivity.class).setup().get()));
	}

	@Test
	public void removeConfirmedAfterARefreshTick() {
		TimeZonesActivity tz = openFromCurrencyMenu();
		// The dialog stays open for 30 s of clock refreshes before Yes, and the removal must still
		// take effect.
		clickRow((ListView) tz.findViewById(R.id.list_favorite), 1, Duration.ofSeconds(30));
		List<String> left = asList("ASIA TIMEZONES", "Calcutta", "AUSTRALIA TIMEZONES", "Sydney", "EUROPE TIMEZONES", "London");
		assertEquals(left, shown(tz));
		tz.finish();
		assertEquals(left, shown(Robolectric.buildActivity(TimeZonesActivity.class).setup().get()));
	}
}
