/*
 * Opens DigitalClockActivity from AgeCalculatorActivity's slide menu and compares its time, AM/PM,
 * weekday and date texts with the system clock. Taps on the clock layout must change the font and
 * colour, and the date, weekday and AM/PM texts must follow the time text. After the menu is used
 * to leave and the activity is destroyed, ticks must no longer update the time text.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DigitalClockActivityTest {

	private DigitalClockActivity clock;

	private String text(int id) {
		return ((TextView) clock.findViewById(id)).getText().toString();
	}

	private void open() {
		AgeCalculatorActivity age = Robolectric.buildActivity(AgeCalculatorActivity.class).setup().get();
		clock = Robolectric.buildActivity(DigitalClockActivity.class,
				SlideMenuRow.click(age, "Digital Clock")).setup().get();
	}

	@Test
	public void showsTimeAmPmWeekdayAndDate() {
		open();
		// "KK" is the 0–11 hour, zero-padded, so equal-width strings compare correctly as text.
		SimpleDateFormat time = new SimpleDateFormat("KK:mm:ss", Locale.US);
		String before = time.format(new Date());
		// Idling one second lets at least one tick run, so the shown time must fall between the
		// times read before and after.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String shown = text(R.id.text_time), after = time.format(new Date());
		assertTrue(shown, shown.compareTo(before) >= 0 && shown.compareTo(after) <= 0);

		Date now = new Date();
		assertEquals(new SimpleDateFormat("a", Locale.US).format(now), text(R.id.text_ampm));
		assertEquals(new SimpleDateFormat("EEE", Locale.US).format(now).toUpperCase(Locale.US),
				text(R.id.text_day));
		// The expected date uses the default locale's medium date format.
		assertEquals(DateFormat.getDateInstance().format(now), text(R.id.text_date));
	}

	@Test
	public void tapChangesFontAndColour() {
		open();
		TextView time = (TextView) clock.findViewById(R.id.text_time);
		Typeface first = time.getTypeface();
		// The time starts in blue, which the tap test uses as its baseline.
		assertEquals(Color.BLUE, time.getCurrentTextColor());

		// A random colour may come out blue again, and one case keeps the starting font; a few taps
		// rule that out.
		for (int i = 0; i < 20 && (time.getCurrentTextColor() == Color.BLUE || first.equals(time.getTypeface())); i++)
			clock.findViewById(R.id.clock_layout).performClick();
		assertNotEquals(Color.BLUE, time.getCurrentTextColor());
		assertNotEquals(first, time.getTypeface());
		// The other three texts must share the very Typeface instance (assertSame) and the colour
		// of the time text.
		for (int id : new int[] { R.id.text_date, R.id.text_day, R.id.text_ampm }) {
			TextView other = (TextView) clock.findViewById(id);
			assertSame(time.getTypeface(), other.getTypeface());
			assertEquals(time.getCurrentTextColor(), other.getCurrentTextColor());
		}
	}

	@Test
	public void tapsBringUpEachOfTheSixteenFonts() {
		open();
		TextView time = (TextView) clock.findViewById(R.id.text_time);
		Set<String> fonts = new HashSet<String>();
		// Each tap picks one of 16 at random: 2000 taps miss one with a chance below 1e-50.
		for (int i = 0; i < 2000 && fonts.size() < 16; i++) {
			clock.findViewById(R.id.clock_layout).performClick();
			// For asset fonts the shadow's family name is the asset path, as the final check on
			// "special_fonts/…" relies on.
			fonts.add(shadowOf(time.getTypeface()).getFontDescription().getFamilyName());
		}
		assertEquals(16, fonts.size());
		assertTrue(fonts.toString(), fonts.contains("special_fonts/SolsticeOfSuffering.ttf"));
	}

	@Test
	public void leavingThroughTheMenuStopsTheTicks() {
		// Built directly, so the controller can drive the rest of the lifecycle.
		ActivityController<DigitalClockActivity> leaving = Robolectric.buildActivity(DigitalClockActivity.class).setup();
		clock = leaving.get();
		// Choosing another screen from the menu must finish this activity.
		SlideMenuRow.click(clock, "Age Calculator");
		assertTrue(clock.isFinishing());
		// After destroy, "left" is written and the looper idled two seconds; a tick still
		// scheduled would overwrite it.
		leaving.pause().stop().destroy();
		((TextView) clock.findViewById(R.id.text_time)).setText("left");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("left", text(R.id.text_time));
	}
}
