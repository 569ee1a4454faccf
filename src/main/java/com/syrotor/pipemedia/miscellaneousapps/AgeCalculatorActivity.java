/*
 * Shows today's date in an inline picker and, once the user picks a birth date in a dialog, writes
 * the age in years, months and days to a text view. onCreate builds a bottom banner ad, sets up
 * the action bar and right slide menu, then reads today's date into fields that every later age
 * calculation depends on. That read must happen before any date is picked. The dialog listener
 * subtracts the two dates with one-month and one-year borrows, then chooses a message by which
 * parts are zero. The slide menu and an action-bar item route to other screens.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface.OnRightSlideMenuItemClickListener;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AgeCalculatorActivity extends SherlockFragmentActivity implements
		OnRightSlideMenuItemClickListener, AdListener, OnClickListener {
	/**
	 * Key passed to showDialog and matched in onCreateDialog; any other id gets no dialog.
	 */
	static final int DATE_DIALOG_ID = 999;
	// variable declaration//
	private DfpAdView adView;
	private android.widget.DatePicker dpResult;
	private RightSlideMenu RightSlidemenu;
	private TextView Age;
	/**
	 * Today's date, read once in setCurrentDateOnView. The month here is 1-based (January is 1),
	 * unlike the Calendar field.
	 */
	private int current_year, current_month, current_day;
	/**
	 * Result of the last onDateSet: whole years, leftover months (0 to 11 after the year borrow)
	 * and leftover days.
	 */
	private int age_year, age_month, age_day;

	private int birth_day, birth_month, birth_year;
	/**
	 * Days added back when the day difference goes negative; every branch sets it to the length of
	 * the month before today's month.
	 */
	private int previousmonth_days;
	/**
	 * Picked date, which starts as today and seeds the inline picker and the dialog. mm is 0-based
	 * until onDateSet increments it.
	 */
	private int dd;
	private int mm;
	private int yy;
	private Button btnChangeDate;
	private static final String TAG = AgeCalculatorActivity.class
			.getSimpleName();
	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agecalculator);

		// Banner Ad//
		// Create the adView.
		adView = new DfpAdView(this, AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
		adView.setAdListener(this);

		// Lookup layout element where ad must be placed
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.age_main);

		adView.setId(111); // this is an arbitrary id

		// Request for real ads
		adView.loadAd(new AdRequest());
		// Full width and wrapped height, pinned to the bottom of the age_main layout so the banner
		// sits under the content.
		RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		add_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(add_lp);

		// add adview to your layout
		layout.addView(adView);

		// end of Banner Ad//

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" Age Calculator ");

		RightSlidemenu = (RightSlideMenu) findViewById(R.id.rightslideMenu);
		// Registers this activity as the item listener, so taps arrive in
		// onRightSlideMenuItemClick.
		RightSlidemenu.init(this, this, 333);
		RightSlidemenu.setHeaderImage(R.drawable.pm);
		Age = (TextView) findViewById(R.id.agc_age);
		// implementing date picker//
		// get the current date
		setCurrentDateOnView();

		// Runs after setCurrentDateOnView, so the dialog it opens starts at yy, mm and dd and
		// onDateSet has the current_ fields to measure against.
		addListenerOnButton();

	}

	// adview click for refresh ads//
	@Override
	public void onClick(View v) {
		// Requests a fresh banner on each click routed here; the null check skips the request when
		// no banner exists.
		if (adView != null)
			adView.loadAd(new AdRequest());

	}

	// Event Listener Methods for banner ads
	@Override
	public void onReceiveAd(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(final Ad ad, final ErrorCode errorCode) {
		final String logMessage = String.format("onFailedToReceiveAd (%s)",
				errorCode);
		Log.d(TAG, logMessage);
	}

	@Override
	public void onPresentScreen(final Ad ad) {
		final String logMessage = "onPresentScreen";
		Log.d(TAG, logMessage);
	}

	@Override
	public void onDismissScreen(final Ad ad) {
		final String logMessage = "onDismissScreen";
		Log.d(TAG, logMessage);
	}

	@Override
	public void onLeaveApplication(final Ad ad) {
		final String logMessage = "onLeaveApplication";
		Log.d(TAG, logMessage);
	}

	// End of Event Listener Methods.

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the banner's resources after the activity's own teardown.
		adView.destroy();
	}

	// display current date//
	public void setCurrentDateOnView() {
		dpResult = (DatePicker) findViewById(R.id.dpResult);
		// The clock is read twice: yy, mm and dd keep Calendar's 0-based month for the picker,
		// while current_month is shifted to 1-based for the age arithmetic.
		final Calendar c = Calendar.getInstance();
		yy = c.get(Calendar.YEAR);
		mm = c.get(Calendar.MONTH);
		dd = c.get(Calendar.DAY_OF_MONTH);

		GregorianCalendar cal = new GregorianCalendar();
		current_year = cal.get(Calendar.YEAR);
		Log.i(TAG, "current_year:" + current_year);
		current_month = (cal.get(Calendar.MONTH) + 1);
		Log.i(TAG, "current_month:" + current_month);
		current_day = cal.get(Calendar.DAY_OF_MONTH);
		Log.i(TAG, "current_day:" + current_day);
		dpResult.init(yy, mm, dd, null);// null signifies no listener here
	}

	public void addListenerOnButton() {
		btnChangeDate = (Button) findViewById(R.id.btnChangeDate);
		btnChangeDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A managed dialog: the first call builds it through onCreateDialog, and later
				// calls show the same instance.
				showDialog(DATE_DIALOG_ID);
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Opens at yy, mm and dd, passing the month 0-based as DatePickerDialog expects.
			return new DatePickerDialog(this, datePickerListener, yy, mm, dd);
		}

		return null;
	}

	/**
	 * Recomputes the age from scratch on each chosen date and writes it to the Age view. Today's
	 * date comes only from the current_ fields, so it stays fixed at the value read in onCreate.
	 */
	private OnDateSetListener datePickerListener = new OnDateSetListener() {
		// when a date is set in the dialog, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			yy = selectedYear;
			mm = selectedMonth;
			dd = selectedDay;
			// Keeps the inline picker in step with the dialog choice while mm is still 0-based.
			dpResult.init(yy, mm, dd, null);

			GregorianCalendar cal = new GregorianCalendar();
			cal.set(yy, mm, dd); // Set the year,month,date of the given date

			Log.i(TAG, "b'day yy:" + yy);
			// mm becomes 1-based from here on
			Log.i(TAG, "b'day mm:" + (++mm));
			Log.i(TAG, "b'day dd:" + dd);

			birth_month = (cal.get(Calendar.MONTH) + 1); // get month from selected
												// calendar//
			System.out.println("given B'day month:" + birth_month);
			// A day borrow takes the length of the month before today's month (current_month is
			// 1-based, so that month is current_month - 2 for GregorianCalendar; January gives last
			// December).
			final int lastmonth_days = new GregorianCalendar(current_year, current_month - 2, 1)
					.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Every month group below runs the same steps. Years and months are subtracted first;
			// a negative month difference takes one year and adds 12, so age_month lands in 0 to
			// 11 before any day borrow.
			if ((birth_month == 1) || (birth_month == 2) || (birth_month == 4) || (birth_month == 6) || (birth_month == 8)
					|| (birth_month == 9) || (birth_month == 11)) {
				age_year = current_year - cal.get(Calendar.YEAR); // age year
				age_month = current_month - birth_month; // age month
				if (age_month < 0) // less than zero
				{
					age_year = age_year - 1;
					age_month = age_month + 12;

				}

				birth_day = cal.get(Calendar.DAY_OF_MONTH); // get day of month of the
													// selected date//
				System.out.println("no.of days per B'day month:" + birth_day);
				age_day = current_day - birth_day; // age days
				// A negative day difference borrows a month: age_month drops by one and the day
				// count grows by the length of the month before today's.
				if (age_day < 0) {
					if (age_month > 0) {
						age_month = age_month - 1;
						previousmonth_days = lastmonth_days;
						age_day = age_day + previousmonth_days; // borrow days
																// of previous
																// month

					} else if (age_month == 0) {
						// With no month to borrow, a year is taken and the month count becomes 11.
						// Example: today 10 March 2024, birth 15 March 2000 gives 24 years, 0
						// months, -5 days, then 23 years, 11 months and -5 + 29 (February 2024) =
						// 24 days.
						age_year = age_year - 1;
						age_month = age_month - 1;
						age_month = age_month + 12;

						previousmonth_days = lastmonth_days;
						age_day = age_day + previousmonth_days; /* borrow days of previous month */
					}
				}
			} else if ((birth_month == 5) || (birth_month == 7) || (birth_month == 10) || (birth_month == 12)) {
				// Example: today 10 March 2024, birth 20 May 1990 gives age_year 34 and age_month
				// -2, so 33 years 10 months. age_day is -10, which borrows February's 29 days,
				// giving 33 years 9 months 19 days.
				age_year = current_year - cal.get(Calendar.YEAR);
				age_month = current_month - birth_month;
				if (age_month < 0) {
					age_year = age_year - 1;
					age_month = age_month + 12;

				}

				birth_day = cal.get(Calendar.DAY_OF_MONTH);
				System.out.println("no.of days per B'day month:" + birth_day);
				age_day = current_day - birth_day;
				if (age_day < 0) {
					if (age_month > 0) {
						age_month = age_month - 1;
						previousmonth_days = lastmonth_days;
						age_day = age_day + previousmonth_days; // borrow days
																// of previous
																// month

					} else if (age_month == 0) {
						age_year = age_year - 1;
						age_month = age_month - 1;
						age_month = age_month + 12;

						previousmonth_days = lastmonth_days;
						age_day = age_day + previousmonth_days; /* borrow days of previous month */
					}
				}
			} else if (birth_month == 3) {
				birth_year = cal.get(Calendar.YEAR); // getting year from given B'day
												// year
				System.out.println("B'day year:" + birth_year);
				// Leap or not, the birth year borrows the days of the month before today.
				if ((birth_year % 4) != 0) // checking the particular year as leap or
									// not?
				{

					age_year = current_year - cal.get(Calendar.YEAR); // age
																		// year
					age_month = current_month - birth_month; // age month
					if (age_month < 0) // less than zero
					{
						age_year = age_year - 1;
						age_month = age_month + 12;

					}

					birth_day = cal.get(Calendar.DAY_OF_MONTH);
					System.out.println("no.of days per B'day month:" + birth_day);
					age_day = current_day - birth_day; // age days
					if (age_day < 0) {
						if (age_month > 0) {
							age_month = age_month - 1;
							previousmonth_days = lastmonth_days;
							age_day = age_day + previousmonth_days; // borrow
																	// days of
																	// previous month

						} else if (age_month == 0) {
							age_year = age_year - 1;
							age_month = age_month - 1;
							age_month = age_month + 12;

							previousmonth_days = lastmonth_days;
							age_day = age_day + previousmonth_days; /* borrow days of previous month */
						}
					}
				} else if ((birth_year % 4) == 0) {

					age_year = current_year - cal.get(Calendar.YEAR);
					birth_month = (cal.get(Calendar.MONTH) + 1);
					System.out.println("given B'day month:" + birth_month);
					age_month = current_month - birth_month;
					if (age_month < 0) {
						age_year = age_year - 1;
						age_month = age_month + 12;

					}

					birth_day = cal.get(Calendar.DAY_OF_MONTH);
					System.out.println("no.of days per B'day month:" + birth_day);
					age_day = current_day - birth_day;
					if (age_day < 0) {
						if (age_month > 0) {
							age_month = age_month - 1;
							previousmonth_days = lastmonth_days;
							age_day = age_day + previousmonth_days; // borrow
																	// days of
																	// previous month

						} else if (age_month == 0) {
							age_year = age_year - 1;
							age_month = age_month - 1;
							age_month = age_month + 12;

							previousmonth_days = lastmonth_days;
							age_day = age_day + previousmonth_days; /* borrow days of previous month */
						}
					}
				}
			}

			// Age settext//
			if ((current_year == yy) && (current_month == mm)
					&& (current_day == dd)) {
				// Reached only when the picked date equals today, compared with mm already
				// 1-based.
				String ag = "Age : the person is 0 days old";
				Age.setText(ag);

			} else if ((yy <= current_year) && (yy != current_year || mm <= current_month)
					&& (yy != current_year || mm != current_month || dd <= current_day)) {

				// Here the picked date is not after today. The cascade prints only the parts that
				// are non-zero; for example, 0 years, 0 months and 5 days prints "5 days old".
				if (age_year == 0 && age_month == 0) {
					String ag = "Age : the person is " + age_day
							+ " days old";
					Age.setText(ag);

				} else if (age_year == 0 && age_day == 0) {
					String ag = "Age : the person is " + age_month
							+ " months old";
					Age.setText(ag);

				} else if (age_month == 0 && age_day == 0) {
					String ag = "Age : the person is " + age_year
							+ " years old";
					Age.setText(ag);
				} else if (age_year == 0) {
					String ag = "Age : the person is " + age_month
							+ " months " + age_day + " days old";
					Age.setText(ag);
				} else if (age_month == 0) {
					String ag = "Age : the person is " + age_year
							+ " years " + age_day + " days old";
					Age.setText(ag);
				} else if (age_day == 0) {
					String ag = "Age : the person is " + age_year
							+ " years " + age_month + " months old";
					Age.setText(ag);
				} else if (age_year != 0 && age_month != 0 && age_day != 0) {
					String ag = "Age : the person is " + age_year
							+ " years " + age_month + " months " + age_day
							+ " days old";
					Age.setText(ag);
				}
			}

			else {
				// Reached when the picked date lies after today.
				String ag = "oops!!! you entered default date...";
				Age.setText(ag);
			}

		}
	};

	// END OF DATEPICKER CODING

	// option button to display Rightslidemenu//
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds an action-bar item whose click opens the right slide menu and reports the click as
		// handled.
		menu.add(R.string.Right_slide)
				.setIcon(R.drawable.slide_button)
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(com.actionbarsherlock.view.MenuItem item) {
						RightSlidemenu.show();

						return true;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	// end of option button //

	// selection of menu item to open corresponding activity//
	@Override
	public void onRightSlideMenuItemClick(int itemId) {
		Intent i;
		// Item ids come from the slide menu. 111 only hides it, 101 and 112 to 117 open a screen
		// and finish this one, and 118 to 121 open a screen but keep this one on the back stack.
		// Unknown ids do nothing.
		switch (itemId) {

		case 111:
			RightSlidemenu.hide();
			break;
		case 112:
			i = new Intent(this, DigitalClockActivity.class);
			startActivity(i);
			finish();
			break;
		case 114:
			i = new Intent(this, Pc_StartActivity.class);
			startActivity(i);
			finish();
			break;
		case 113:
			i = new Intent(this, FbBirthdaysActivity.class);
			startActivity(i);
			finish();
			break;
		case 115:
			i = new Intent(this, ColorForums.class);
			startActivity(i);
			finish();
			break;
		case 101:
			i = new Intent(this, AccountsActivity.class);
			startActivity(i);
			finish();
			break;
		case 116:
			i = new Intent(this, RecommendActivity.class);
			startActivity(i);
			finish();
			break;
		case 117:
			i = new Intent(this, SupportEmail.class);
			startActivity(i);
			finish();
			break;
		case 118:
			i = new Intent(this, AppDemo.class);
			startActivity(i);

			break;
		case 119:
			i = new Intent(this, SpeedTestActivity.class);
			startActivity(i);

			break;
		case 120:
			i = new Intent(this, CurrencyConverterActivity.class);
			startActivity(i);

			break;
		case 121:
			i = new Intent(this, TimeZonesActivity.class);
			startActivity(i);

			break;

		}

	}

}
