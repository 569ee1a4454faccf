/*
 * Runs a currency converter screen: two spinners pick the source and target codes from one string
 * array, an edit field supplies an amount, and each change starts a background task that fetches a
 * JSON reply and writes its "rhs" field into the result text. The fields from, to and amount carry
 * the user's choices from the UI listeners to that task, which makes no request until both codes
 * are set. A banner ad is pinned to the bottom of the layout in onCreate and released in
 * onDestroy. Right slide menu ids route to other screens.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyConverterActivity extends SherlockFragmentActivity implements
		SlideMenuInterface.OnRightSlideMenuItemClickListener, AdListener,
		View.OnClickListener {
	private static final String TAG = CurrencyConverterActivity.class
			.getSimpleName();
	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";
	private DfpAdView adView;
	private RightSlideMenu RightSlidemenu;
	private Spinner left_spinner, right_spinner;
	/**
	 * Currency codes taken from the text before " - " in each spinner's selected entry; both stay
	 * null until that spinner reports a selection.
	 */
	private String from, to;
	private ProgressDialog dialog;
	private String url;
	/**
	 * Raw body of the latest response, written on the background thread.
	 */
	private String result = null;
	private EditText left_edit;
	private TextView right_text;
	/**
	 * Set only when the keyboard's Done action fires; while it is still null the request asks for
	 * 1 unit.
	 */
	private String amount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curencyconverter);

		// The dialog is only shown here, and setup continues below, so the views and listeners are
		// still built while it is up.
		if (!isOnline()) {
			alert();
		}
		// One dialog instance is shared by every task for both show and hide.
		dialog = new ProgressDialog(this);

		adView = new DfpAdView(this, AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
		adView.setAdListener(this);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.cur_mainlayout);
		adView.setId(111);

		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Pins the full-width banner to the bottom edge of the main relative layout.
		add_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(add_lp);

		layout.addView(adView);

		ActionBar ab = getSupportActionBar();

		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" Currency Converter ");

		RightSlidemenu = (RightSlideMenu) findViewById(R.id.rightslideMenu);
		RightSlidemenu.init(this, this, 333);
		RightSlidemenu.setHeaderImage(R.drawable.pm);

		left_spinner = (Spinner) findViewById(R.id.left_spinner);
		right_spinner = (Spinner) findViewById(R.id.right_spinner);
		left_edit = (EditText) findViewById(R.id.Left_enter_cur);
		right_text = (TextView) findViewById(R.id.right_enter_cur);
		// Only the Done action is consumed; other actions return false so their default handling
		// still runs.
		left_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					amount = left_edit.getText().toString();
					// The field's text is stored in amount before this check, so an empty field
					// leaves amount as the empty string and later spinner changes build the query
					// with no number. The keyboard is hidden either way.
					if (!amount.equals("")) {
						Log.i(TAG, "internet_countries");
						new GetCountries().execute();
					}

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(left_edit.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		// Both spinners get separate adapters over the same array, so a position means the same
		// entry on either side.
		ArrayAdapter<?> adapterfrom = ArrayAdapter.createFromResource(
				getApplicationContext(), R.array.listofcountries,
				android.R.layout.simple_spinner_item);

		adapterfrom
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		left_spinner.setAdapter(adapterfrom);

		ArrayAdapter<?> adapterto = ArrayAdapter.createFromResource(
				getApplicationContext(), R.array.listofcountries,
				android.R.layout.simple_spinner_item);

		adapterto.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		right_spinner.setAdapter(adapterto);

		left_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For an entry such as "USD - US Dollar", the split gives ["USD", "US Dollar"] and
				// from becomes "USD"; an entry without the separator is used whole.
				String fromtext = (String) parent.getItemAtPosition(position);

				String[] from1 = fromtext.split(" - ");
				from = from1[0];
				// A task run before both codes are set makes no request but still shows and hides
				// the progress dialog.
				new GetCountries().execute();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		right_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String totext = (String) parent.getItemAtPosition(position);

				String[] to1 = totext.split(" - ");
				to = to1[0];
				new GetCountries().execute();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	public void onReceiveAd(Ad ad) {

	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		final String message = String.format("onFailedToReceiveAd (%s)",
				error);
		Log.d(TAG, message);
	}

	public void onPresentScreen(Ad ad) {
		Log.d(TAG, "onPresentScreen");
	}

	public void onDismissScreen(Ad ad) {
		Log.d(TAG, "onDismissScreen");
	}

	public void onLeaveApplication(Ad ad) {
		Log.d(TAG, "onLeaveApplication");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adView is always assigned in onCreate, so it is released here without a null check.
		adView.destroy();
	}

	@Override
	public void onClick(View view) {

		if (adView != null) {
			adView.loadAd(new AdRequest());
		}
	}

	/**
	 * Connecting counts as online, so a network still coming up does not raise the exit dialog.
	 * With no active network, getActiveNetworkInfo gives null and the method returns false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("pIpeMedia");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		// The only button opens wireless settings and finishes this activity, so the converter
		// must be started again once the user is connected.
		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				CurrencyConverterActivity.this.finish();

			}

		});
		// Not cancelable, so Back or a tap outside cannot dismiss it; only the button does.
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * The indeterminate, non-cancelable dialog blocks input until ProgressBar_hide runs from the
	 * task's onPostExecute.
	 */
	private void ProgressBar_show() {

		dialog.setMessage("Content is loading.. \nPlease wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void ProgressBar_hide() {

		dialog.dismiss();
	}

	// Returns the leading number with two decimals, or null if there is none.
	private String getStartingDecimal(String s) {
		String con = null;
		System.out.print(s + " : ");
		Pattern pattern = Pattern.compile("^(\\d+\\.\\d\\d)");
		Matcher matcher = pattern.matcher(s);
		if (matcher.find()) {
			con = matcher.group(1);
		}
		return con;
	}

	/**
	 * Reads line by line and appends a newline after every line, the last one included, so a body
	 * "a\nb" comes back as "a\nb\n". On a read error the trace is printed and the text read so far
	 * is returned. The stream is closed in every case.
	 */
	private String convertStreamToString(java.io.InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Each selection or Done press starts a new instance. onPreExecute and onPostExecute run on
	 * the UI thread around doInBackground, so the dialog is hidden even when the request is
	 * skipped or one of the caught exceptions occurs.
	 */
	private class GetCountries extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressBar_show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ProgressBar_hide();

		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.i(TAG, "innnn internet_countries");
			if (from != null && to != null) {

				// With amount "25", from "USD" and to "EUR", the query becomes q=25USD=?EUR; with
				// no amount it starts with 1, giving q=1USD=?EUR.
				if (amount == null) {
					url = "http://www.google.com/ig/calculator?hl=en&q=1" + from
							+ "=?" + to;
				} else {
					url = "http://www.google.com/ig/calculator?hl=en&q="
							+ amount + from + "=?" + to;
				}
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(url);
				HttpResponse response;
				try {
					response = httpclient.execute(httpget);
					HttpEntity entity = response.getEntity();
					if (entity != null) {

						InputStream instream = entity.getContent();
						result = convertStreamToString(instream);
						// The body must parse as a JSON object holding an "rhs" string. Otherwise
						// a JSONException is caught below and the result text keeps its previous
						// value.
						JSONObject j_obj = new JSONObject(result);
						final String rhs = j_obj.getString("rhs");
						if (!rhs.contains(".")) {
							getStartingDecimal(rhs);
						}
						// Views may only be changed on the UI thread, so the text is posted there.
						// rhs is final so the Runnable can capture it.
						CurrencyConverterActivity.this.runOnUiThread(new Runnable() {

							public void run() {
								right_text.setText(rhs);
							}
						});
						instream.close();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds an action-bar item that opens the right slide menu; it is shown in the bar when
		// space allows.
		menu.add(R.string.Right_slide)
				.setIcon(R.drawable.slide_button)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					public boolean onMenuItemClick(MenuItem item) {
						RightSlidemenu.show();
						return true;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onRightSlideMenuItemClick(int itemId) {

		// Item 120 only hides the menu. Items 121, 118 and 119 open a screen and keep this one on
		// the back stack. The other listed ids finish this activity after starting their target.
		// Unlisted ids do nothing.
		switch (itemId) {

		case 120:
			RightSlidemenu.hide();
			break;
		case 121:
			startActivity(new Intent(this, TimeZonesActivity.class));
			break;
		case 101:
			startActivity(new Intent(this, AccountsActivity.class));
			finish();
			break;
		case 111:
			startActivity(new Intent(this, AgeCalculatorActivity.class));
			finish();

			break;
		case 112:
			startActivity(new Intent(this, DigitalClockActivity.class));
			finish();
			break;
		case 113:
			startActivity(new Intent(this, FbBirthdaysActivity.class));
			finish();
			break;
		case 114:
			startActivity(new Intent(this, Pc_StartActivity.class));
			finish();
			break;
		case 115:
			startActivity(new Intent(this, ColorForums.class));
			finish();
			break;
		case 116:
			startActivity(new Intent(this, RecommendActivity.class));
			finish();
			break;
		case 117:
			startActivity(new Intent(this, SupportEmail.class));
			finish();
			break;
		case 118:
			startActivity(new Intent(this, AppDemo.class));
			break;
		case 119:
			startActivity(new Intent(this, SpeedTestActivity.class));
			break;
		default:
			break;
		}
	}

}
