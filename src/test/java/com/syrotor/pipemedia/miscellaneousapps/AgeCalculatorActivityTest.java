/*
 * Opens AgeCalculatorActivity through DigitalClockActivity's slide-menu row, picks a birth date in
 * the date-picker dialog and reads the age text. Expected texts are derived from LocalDate.now()
 * at run time, so the tests hold on any day.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;

@RunWith(RobolectricTestRunner.class)
public class AgeCalculatorActivityTest {

	private AgeCalculatorActivity open() {
		DigitalClockActivity clock = Robolectric.buildActivity(DigitalClockActivity.class).setup().get();
		return Robolectric.buildActivity(AgeCalculatorActivity.class,
				SlideMenuRow.click(clock, "Age Calculator")).setup().get();
	}

	/** Picks the date in the dialog (null: leaves the date it opens on), returns the age text. */
	private String pick(AgeCalculatorActivity age, LocalDate birth) {
		age.findViewById(R.id.btnChangeDate).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		if (birth != null)
			dialog.updateDate(birth.getYear(), birth.getMonthValue() - 1, birth.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's date callback update the age text before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) age.findViewById(R.id.agc_age)).getText().toString();
	}

	@Test
	public void twoBirthDatesGiveTheAge() {
		AgeCalculatorActivity age = open();
		LocalDate today = LocalDate.now();
		assertEquals("Age : the person is 28 years old", pick(age, today.minusYears(28)));

		// Born on the 1st, 12 years and 5 months back, the person is today's day-of-month minus 1
		// days older. If today is the 15th that gives "14 days "; on the 1st it gives 0, and the
		// days part is left out.
		LocalDate birth = today.minusYears(12).minusMonths(5).withDayOfMonth(1);
		int days = today.getDayOfMonth() - 1;
		assertEquals("Age : the person is 12 years 5 months " + (days == 0 ? "" : days + " days ")
				+ "old", pick(age, birth));
	}

	@Test
	public void aDayBorrowTakesTheMonthBeforeToday() {
		LocalDate today = LocalDate.now();
		// Born on the 28th (before today's day from the 28th on, with no borrow) of a month whose
		// previous month is not as long as the one before today
		LocalDate birth = today.minusYears(30).minusMonths(2).withDayOfMonth(28);
		// Steps the birth date back a month at a time until the month before it differs in length
		// from the month before today. Period.between then supplies the expected years, months and
		// days.
		while (birth.minusMonths(1).lengthOfMonth() == today.minusMonths(1).lengthOfMonth())
			birth = birth.minusMonths(1);
		Period age = Period.between(birth, today);
		assertEquals("Age : the person is " + age.getYears() + " years " + age.getMonths() + " months "
				+ age.getDays() + " days old", pick(open(), birth));
	}

	@Test
	public void defaultAndFutureDatesGiveTheirMessages() {
		AgeCalculatorActivity age = open();
		// null keeps the date the dialog opens on, so the age is 0 days; a date after today gives
		// the "default date" message instead.
		assertEquals("Age : the person is 0 days old", pick(age, null));
		assertEquals("oops!!! you entered default date...",
				pick(age, LocalDate.now().plusDays(1)));
	}
}
