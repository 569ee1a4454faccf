/*
 * Runs a network speed test: the start button launches an S3 download task, and its onPostExecute
 * averages the samples and starts an S3 upload of a local temp file. The upload's onPostExecute
 * resets the gauge and makes the button clickable again. Each task's progress callback turns bytes
 * so far and elapsed time into Kbits/sec, shows it in the shared up_down view, moves the gauge
 * needle through a piecewise speed-to-angle map and stores the sample for averaging. While a task
 * runs, two handler loops per direction make its label blink. onCreate also adds a bottom banner
 * ad, sets up a right slide menu that opens other screens, writes the temp file and checks AWS
 * credentials.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.aws.AmazonClientManager;
import com.syrotor.pipemedia.aws.S3;
import com.syrotor.pipemedia.aws.lib.Response;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;
import com.calviLia.GaugeView.GaugeView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Locale;

public class SpeedTestActivity extends SherlockFragmentActivity implements
		SlideMenuInterface.OnRightSlideMenuItemClickListener, AdListener, View.OnClickListener {
	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";
	private static final String TAG = SpeedTestActivity.class.getSimpleName();

	private RightSlideMenu RightSlidemenu;
	private DfpAdView adView;

	/**
	 * Static, so it is shared across instances; each onCreate replaces it, and onDestroy clears
	 * its credentials.
	 */
	public static AmazonClientManager clientManager = null;

	/**
	 * value_down and value_up hold the last needle angle computed for each direction;
	 * total_download and total_upload are sums of the sampled speeds, reset to 0 before each run.
	 */
	Float value_down, value_up, total_download, total_upload;
	/**
	 * Start time in ms of each transfer, set on the background thread just before the first read
	 * or the put, and read by onProgressUpdate on the UI thread to get elapsed time.
	 */
	long start_upload, start_download;
	/**
	 * Shorter side of the screen in pixels, so the gauge fits in either orientation.
	 */
	private int diameter;
	
	private GaugeView gv;
	protected TextView up_down, uploadAmount, downloadAmount, uploadAmount_avg,
			downloadAmount_avg;
	protected Button startDownButton;
	/**
	 * File sent by the upload test; GenereateTempFileTask writes it at startup, and
	 * S3CreateBucketTask writes it again if it is missing.
	 */
	protected File tempFile;

	protected S3DownloadTask downloadTask;
	protected S3UploadTask uploadTask;
	protected final String bucketName_upload = "iPhoneMedia";
	protected final String objectName_upload = "speedTest.zip";


	/**
	 * Object read by the download test; only its byte count and timing are used, and the bytes are
	 * discarded.
	 */
	protected final String bucketName_download = "speedTestDownloadFile";
	protected final String objectName_download = "speedTestDownload.zip";
	/**
	 * String form of each progress sample in Kbits/sec; onPostExecute parses them back to floats
	 * for the average.
	 */
	private ArrayList<String> arrayList_download, arrayList_upload;

	/**
	 * Two handlers per direction: one clears the label every second and one restores its text
	 * every half second, so the overlapping loops blink it until onPostExecute removes both.
	 */
	private Handler handler_down1 = new Handler();
	private Handler handler_down2 = new Handler();
	private Handler handler_up1 = new Handler();
	private Handler handler_up2 = new Handler();

	/* Clear and restore the labels repeatedly so they blink while a test runs */
	private Runnable runnable_down1 = new Runnable() {
		@Override
		public void run() {
			downloadAmount.setText("");
			// Reposts itself, so the loop runs until removeCallbacks is called for it.
			handler_down1.postDelayed(this, 1000);
		}
	};

	private Runnable runnable_down2 = new Runnable() {
		@Override
		public void run() {
			downloadAmount.setText("Download Speed : ");
			handler_down2.postDelayed(this, 500);
		}
	};

	private Runnable runnable_up1 = new Runnable() {
		@Override
		public void run() {
			uploadAmount.setText("");
			handler_up1.postDelayed(this, 1000);
		}
	};

	private Runnable runnable_up2 = new Runnable() {
		@Override
		public void run() {
			uploadAmount.setText("Upload Speed : ");
			handler_up2.postDelayed(this, 500);
		}
	};

	/**
	 * The views must be found before wireButtons runs, and clientManager must be assigned before
	 * ValidateCredentialsTask reads it in the background.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speedtest);

		// With no active network the dialog is shown but setup continues; the screen closes only
		// when the dialog's button is pressed.
		if (!isOnline()) {
			alert();
		}

		/************** code for ad start*********/	
		adView = new DfpAdView(this, AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
		adView.setAdListener(this);

		RelativeLayout ll = (RelativeLayout) findViewById(R.id.speed_mainlayout);

		adView.setId(111); 

		adView.loadAd(new AdRequest());
		// Full width, pinned to the bottom of the main RelativeLayout.
		RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		add_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(add_lp);

		ll.addView(adView);
		/************** code for ad end*********/	
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Speed Test");

		RightSlidemenu = (RightSlideMenu) findViewById(R.id.rightslideMenu);
		RightSlidemenu.init(this, this, 333);
		RightSlidemenu.setHeaderImage(R.drawable.pm);

		startDownButton = (Button) findViewById(R.id.but_startdown);
		up_down = (TextView) findViewById(R.id.speed_up_down);
		uploadAmount = (TextView) findViewById(R.id.text_upload);
		downloadAmount = (TextView) findViewById(R.id.text_download);
		uploadAmount_avg = (TextView) findViewById(R.id.text_avg_upload);
		downloadAmount_avg = (TextView) findViewById(R.id.text_avg_download);

		uploadAmount.setText("Upload Speed : ");

		downloadAmount.setText("Download Speed : ");

		arrayList_download = new ArrayList<String>();
		arrayList_upload = new ArrayList<String>();
		total_download = 0f;
		total_upload = 0f;

		wireButtons();

		// S3CreateBucketTask builds this same path, so both tasks check and write one file.
		tempFile = new File(getFilesDir().getAbsolutePath() + "temp.txt");

		Log.i("", "tempFile_name==" + tempFile);
		// Writes the file in the background only if it does not exist yet.
		new GenereateTempFileTask().execute(tempFile);

		clientManager = new AmazonClientManager(getSharedPreferences(
				"com.amazon.aws.demo.AWSDemo", Context.MODE_PRIVATE));

		// Runs in the background; a null or unsuccessful response opens an error dialog when it
		// returns.
		new ValidateCredentialsTask().execute();

		// Checked at once on the UI thread, whatever the background validation later reports.
		if (clientManager.hasCredentials()) {
			Log.i("", " has credentials");
		} else {
			displayCredentialsIssueAndExit();

		}

		gv = (GaugeView) findViewById(R.id.gaugeView1);
		gv.setCurrentValue(gv.getMinValue());
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		SpeedTestActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int screenHeight = displaymetrics.heightPixels;
		int screenWidth = displaymetrics.widthPixels;
		// Takes the shorter side, then sets the gauge diameter 35 pixels smaller than that.
		if(screenHeight>screenWidth)
		{
			diameter =screenWidth;
		}
		else
		{
			diameter = screenHeight;
		}		
		gv.setDiameter(diameter-35);
		loadStyle();

		// Parks the needle at angle 59.5, just below the 60 that the speed maps give for zero
		// speed; if this throws NumberFormatException, the gauge's minimum angle is used instead.
		try {
			gv.setCurrentAngle(59.5f);
		} catch (NumberFormatException e) {
			gv.setCurrentAngle(gv.getMinAngle());
		}
	}

	/************************* ad code start **********************/
	@Override
	public void onClick(View view) {
		// Any view that uses this listener requests a fresh ad; the start button has its own
		// listener from wireButtons.
		if (adView != null) {
			adView.loadAd(new AdRequest());
		}
	}

	@Override
	public void onReceiveAd(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		String errorReason = String.format("onFailedToReceiveAd (%s)",
				errorCode);
		Log.d(TAG, errorReason);
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d(TAG, "onPresentScreen");
	}

	@Override
	public void onDismissScreen(Ad ad) {
		Log.d(TAG, "onDismissScreen");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d(TAG, "onLeaveApplication");
	}

	/************************* ad code end **********************/

	/************************* check network connection start **********************/

	public boolean isOnline() {
		// A network that is still connecting counts as online; a null NetworkInfo means there is
		// no active network.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/************************* check network connection end **********************/

	private void alert() {

		/************************* ALERT **********************/
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// set title
		builder.setTitle("pIpeMedia");

		// set dialog message
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");

		// Exit Button: opens the wireless settings and closes this screen
		builder.setPositiveButton("Exit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						finish();
					}
				});

		// Not cancelable, so the back key cannot dismiss it; the only way out is the button, which
		// leaves this screen.
		builder.setCancelable(false);

		builder.create();
		builder.show();
	}

	/**
	 * Starts bucket creation and the file write in the background and returns at once, so callers
	 * do not wait for either.
	 */
	public void generateTestFile() {
		new S3CreateBucketTask().execute();

	}

	/**
	 * Tries to create the upload bucket and ignores any exception, then writes 200,000 copies of
	 * the 15-character string (3,000,000 characters) if the temp file is absent.
	 */
	private class S3CreateBucketTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... inputs) {

			try {
				S3.createBucket(bucketName_upload);
			} catch (Exception e) {
			}

			// Assigns the shared tempFile field from a background thread, using the same path as
			// onCreate.
			tempFile = new File(getFilesDir().getAbsolutePath() + "temp.txt");
			boolean exists = tempFile.exists();
			FileWriter fw;
			try {
				if (!exists) {

					fw = new FileWriter(tempFile);
					for (int i = 0; i < 200000; i++) {
						fw.write("This is a test!");
					}
					fw.close();
				}
			} catch (Exception e) {
			}

			return null;
		}

	}

	public void wireButtons() {
		startDownButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press clears the samples and totals of both directions, then starts only
				// the download; the upload is chained from the download's onPostExecute.
				try {
					arrayList_download = new ArrayList<String>();
					total_download = 0f;

					arrayList_upload = new ArrayList<String>();
					total_upload = 0f;

					downloadTask = new S3DownloadTask();
					downloadTask.execute(new GetObjectRequest(
							bucketName_download, objectName_download));

				} catch (Throwable t) {

				}
			}
		});
	}

	/**
	 * Progress values are cumulative bytes read; the result is the total read, or 0 if opening or
	 * reading the object throws.
	 */
	private class S3DownloadTask extends
			AsyncTask<GetObjectRequest, Long, Long> {

		protected Long totalRead;

		@Override
		protected void onPreExecute() {
			// Blocks a second run until the upload's onPostExecute makes the button clickable
			// again.
			startDownButton.setClickable(false);
			Log.i("", "on preexecuted.....");
			// 1 second
			handler_down1.postDelayed(runnable_down1, 1000);
			// .5 second
			handler_down2.postDelayed(runnable_down2, 500);
		}

		@Override
		protected Long doInBackground(GetObjectRequest... inputs) {
			// Each read takes at most 1024 bytes and is followed by one progress update.
			byte[] buffer = new byte[1024];
			S3ObjectInputStream inputStream = null;
			try {
				inputStream = S3.getInstance().getObject(inputs[0]).getObjectContent();
			} catch (Exception e) {
				return 0L;
			}
			start_download = System.currentTimeMillis();
			Log.i("", "start_download.........===" + start_download);
			int bytesRead;
			totalRead = 0L;
			// Seeded with 1 so the loop body runs at least once.
			bytesRead = 1;

			try {
				while (bytesRead > 0 && !isCancelled()) {
					Log.i("", "time.........===");
					// At end of stream read returns -1; this value is added to totalRead and
					// published before the loop test ends the loop.
					bytesRead = inputStream.read(buffer);
					Log.i("", "bytesRead====" + bytesRead);

					totalRead += bytesRead;
					Log.i("", "totalRead====" + totalRead);
					publishProgress(totalRead);
				}
				// On cancel, abort drops the connection instead of reading the rest of the object
				// before close.
				if (isCancelled()) {
					inputStream.abort();
				}
				inputStream.close();
			} catch (Exception e) {
				return 0L;
			}
			return totalRead;
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected void onProgressUpdate(Long... progress) {

			// Elapsed milliseconds since the first read, at least 1 so that a read within the first
			// millisecond gives no infinite speed. Bytes per millisecond times 8 gives kilobits per
			// second; for example 1,000,000 bytes after 2000 ms is 500 bytes/ms, 4000 Kbits/sec, and
			// is shown as 3.91 Mbits/sec.
			Float downloadTime = (float) Math.max(1, System.currentTimeMillis() - start_download);
			Float downloadbytes = Float.valueOf(progress[0]);
			Float speed_calci = downloadbytes / downloadTime;
			Float speed_download = 8 * speed_calci;
		
			if (speed_download > 1024) {
				Float speed_down = speed_download / 1024;
				String test = String.format(Locale.US, "%.02f", speed_down);
				up_down.setText(test + "Mbits/sec");

			} else {
				String test = String.format(Locale.US, "%.02f", speed_download);
				up_down.setText(test + " Kbits/sec");
			}
			
			
			// Stores the raw Kbits/sec value, before any unit change; speed_angle_down and the
			// average both parse it back.
			String Speed_down = Float.toString(speed_download);
				
			speed_angle_down(Speed_down);
			arrayList_download.add(Speed_down);
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected void onPostExecute(final Long result) {

			// The average is the plain mean of per-update samples, not total bytes over total
			// time, so each read weighs equally; for example samples of 800, 1200 and 2000
			// Kbits/sec average 1333.33 and show as 1.30Mbits/sec.
			for (int i = 0; i < arrayList_download.size(); ++i) {
				String speed = arrayList_download.get(i);
				float speedValue = Float.valueOf(speed);
				total_download = total_download + speedValue;
			}

			Float avg = (total_download / arrayList_download.size());
			
			if (avg > 1024) {
				Float avg_down = avg / 1024;
				String test = String.format(Locale.US, "%.02f", avg_down);
				downloadAmount_avg.setText(test + "Mbits/sec");

			} else {
				String test = String.format(Locale.US, "%.02f", avg);
				downloadAmount_avg.setText(test + " Kbits/sec");
			}
			// Stops both blink loops and restores the label, since the clearing loop may have left
			// it blank.
			handler_down1.removeCallbacks(runnable_down1);
			handler_down2.removeCallbacks(runnable_down2);

			downloadAmount.setText("Download Speed : ");

			/** Upload Test : */
			try {
				// generateTestFile only starts its task, so the upload below starts without
				// waiting for bucket creation or the file write.
				generateTestFile();
				arrayList_upload = new ArrayList<String>();
				total_upload = 0f;
				uploadTask = new S3UploadTask();
				uploadTask.execute(new PutObjectRequest(bucketName_upload,
						objectName_upload, tempFile));
			} catch (Throwable t) {

			}
			/** Upload Test : */
		}
	}

	/**
	 * The request sends progress events to progressChanged while putObject runs; each event's byte
	 * count is added to totalSent and the running sum is published. The result is totalSent, or 0
	 * if putObject throws.
	 */
	private class S3UploadTask extends
			AsyncTask<PutObjectRequest, Long, Long> implements ProgressListener {

		protected Long totalSent;

		@Override
		protected void onPreExecute() {
			Log.i("", "preexecuteexecuted");
			// Same blink timing as the download; the button stays unclickable from the download's
			// onPreExecute.
			handler_up1.postDelayed(runnable_up1, 1000);

			handler_up2.postDelayed(runnable_up2, 500);

		}

		@Override
		protected Long doInBackground(PutObjectRequest... inputs) {
			totalSent = 0L;
			inputs[0].setProgressListener(this);

			// Timing starts just before putObject, so request setup counts toward the elapsed
			// time.
			start_upload = System.currentTimeMillis();
			Log.i("", "start_upload====" + start_upload);

			try {
				S3.getInstance().putObject(inputs[0]);

			} catch (Exception e) {
				return 0L;
			}
			return totalSent;
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected void onProgressUpdate(Long... progress) {

			// Same conversion as the download, over at least 1 ms: bytes per millisecond times 8
			// gives Kbits/sec.
			Float uploadTime = (float) Math.max(1, System.currentTimeMillis() - start_upload);
			Float uploadbytes = Float.valueOf(progress[0]);
			Float speed_calci = uploadbytes / uploadTime;
			Float speed_upload = 8 * speed_calci;

			if (speed_upload > 1024) {
				Float speed_up = speed_upload / 1024;
				String test = String.format(Locale.US, "%.02f", speed_up);
				up_down.setText(test + "Mbits/sec");
			} else {
				String test = String.format(Locale.US, "%.02f", speed_upload);
				up_down.setText(test + " Kbits/sec");
			}

			String Speed_up = Float.toString(speed_upload);
				
			speed_angle_up(Speed_up);
			arrayList_upload.add(Speed_up);
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected void onPostExecute(final Long result) {
			for (int i = 0; i < arrayList_upload.size(); ++i) {
				String speed = arrayList_upload.get(i);
				float speedValue = Float.valueOf(speed);
				total_upload = total_upload + speedValue;
				Log.i("", "total:" + total_upload);
			}
			// Same mean of per-update samples as the download average.
			Float avg = (total_upload / arrayList_upload.size());
			if (avg > 1024) {
				Float avg_up = avg / 1024;
				String test = String.format(Locale.US, "%.02f", avg_up);
				uploadAmount_avg.setText(test + "Mbits/sec");

			} else {
				String test = String.format(Locale.US, "%.02f", avg);
				uploadAmount_avg.setText(test + " Kbits/sec");
			}
			// Clears the live reading shared by both directions.
			up_down.setText("");

			uploadAmount.setText("Upload Speed : ");

			handler_up1.removeCallbacks(runnable_up1);
			handler_up2.removeCallbacks(runnable_up2);
			// Reloads the gauge background and needle, then parks the needle as onCreate does.
			loadStyle();

			try {

				gv.setCurrentAngle(59.5f);
			} catch (NumberFormatException e) {
				gv.setCurrentAngle(gv.getMinAngle());
			}

			// The button is made clickable again only here, so a new run waits for both transfers.
			startDownButton.setClickable(true);
		}

		@Override
		public void progressChanged(final ProgressEvent progressEvent) {
			// Each event's byte count is added to the total, so the published value grows as the
			// upload proceeds.
			totalSent += progressEvent.getBytesTransfered();
			publishProgress(totalSent);

		}
	}

	/* speed calculation DOWNLOAD */
	public void speed_angle_down(String speed_down) {

		// Input is in Kbits/sec; theSpeed is the same value in Mbits/sec.
		float speed_calci = Float.valueOf(speed_down);
		float theSpeed = speed_calci / 1024;
		// Piecewise linear map from Mbits/sec to a needle angle: 0–1 spans 60–90, 1–5 spans
		// 90–120, 5–10 spans 120–150, 10–30 spans 150–210, 30–50 spans 210–240 and 50–100 spans
		// 240–300; anything else, including negatives, pins to 300. For example, 20 Mbits/sec
		// gives 150 + 3 × 10 = 180.
		if (theSpeed >= 0 && theSpeed < 1) {
			value_down = 60 + ((speed_calci / 1024) * 30);
		} else if (theSpeed >= 1 && theSpeed < 5) {
			value_down = (float) (90 + (7.5 * (theSpeed - 1)));
		} else if (theSpeed >= 5 && theSpeed < 10) {
			value_down = 120 + (6 * (theSpeed - 5));
		} else if (theSpeed >= 10 && theSpeed < 30) {
			value_down = 150 + (3 * (theSpeed - 10));
		} else if (theSpeed >= 30 && theSpeed < 50) {
			value_down = (float) (210 + (1.5 * (theSpeed - 30)));
		} else if (theSpeed >= 50 && theSpeed < 100) {
			value_down = (float) (240 + (1.2 * (theSpeed - 50)));
		} else {
			value_down = 300f;
		}
		gv.setCurrentAngle(value_down);
	}

	/* speed calculation UPLOAD */
	public void speed_angle_up(String speed_up) {

		// Same mapping as speed_angle_down, with the angle kept in value_up.
		float speed_calci = Float.valueOf(speed_up);
		float theSpeed = speed_calci / 1024;
		if (theSpeed >= 0 && theSpeed < 1) {
			value_up = 60 + ((speed_calci / 1024) * 30);
		} else if (theSpeed >= 1 && theSpeed < 5) {
			value_up = (float) (90 + (7.5 * (theSpeed - 1)));
		} else if (theSpeed >= 5 && theSpeed < 10) {
			value_up = 120 + (6 * (theSpeed - 5));
		} else if (theSpeed >= 10 && theSpeed < 30) {
			value_up = 150 + (3 * (theSpeed - 10));
		} else if (theSpeed >= 30 && theSpeed < 50) {
			value_up = (float) (210 + (1.5 * (theSpeed - 30)));
		} else if (theSpeed >= 50 && theSpeed < 100) {
			value_up = (float) (240 + (1.2 * (theSpeed - 50)));
		} else {
			value_up = 300f;
		}
		gv.setCurrentAngle(value_up);
	}

	/**
	 * Shows the response code and message, or a generic text when validation returned null; the OK
	 * button only closes the dialog, and the activity stays open.
	 */
	protected void displayErrorAndExit(Response response) {
		AlertDialog.Builder confirm = new AlertDialog.Builder(this);

		if (response == null) {
			confirm.setTitle("Error Code Unkown");
			confirm.setMessage("Please review the README file.");
		} else {
			confirm.setTitle("Error Code ["
					+ response.getResponseCode() + "]");
			confirm.setMessage(response.getResponseMessage()
					+ "\nPlease review the README file.");

		}

		confirm.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		confirm.show().show();
	}

	/**
	 * Shown from onCreate when hasCredentials is false; like displayErrorAndExit, it leaves the
	 * activity running.
	 */
	private void displayCredentialsIssueAndExit() {
		AlertDialog.Builder confirm = new AlertDialog.Builder(this);
		confirm.setTitle("Credential Problem!");
		confirm.setMessage("AWS Credentials not configured correctly.  Please review the README file.");
		confirm.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		confirm.show().show();
	}

	/**
	 * Calls validateCredentials off the UI thread and shows the error dialog on the UI thread for
	 * a null or unsuccessful response.
	 */
	private class ValidateCredentialsTask extends
			AsyncTask<Void, Void, Response> {

		@Override
		protected Response doInBackground(Void... params) {
			return clientManager.validateCredentials();
		}

		@Override
		protected void onPostExecute(Response response) {
			if (response == null || !response.requestWasSuccessful()) {
				displayErrorAndExit(response);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate has set gv, and turns needle animation on each time the screen comes
		// back to the front.
		gv.setAnimationTime(1, 1);
		gv.setNeedleAnimation(true);
	}


	/**
	 * Needle size and offset are fractions of the current gauge diameter, so this must run after
	 * setDiameter; onCreate and the upload's onPostExecute both call it.
	 */
	private void loadStyle() {
		gv.setGaugeBackgroundResource(R.drawable.speed_test);
		gv.createNeedle((int) (gv.getDiameter() / 4.884),
				(int) (gv.getDiameter() / 1.78), 0, (int) (-gv
						.getDiameter() / 9.33));
		gv.setNeedleBackgroundResource(R.drawable.needle_test);
	}

	/**
	 * Checks the tempFile field but writes to the file passed in, which onCreate sets to the same
	 * file. Unless the file exists, it writes 150,000 copies of the 15-character string (2,250,000
	 * characters); it returns false only if writing throws, and the result is not used.
	 */
	private class GenereateTempFileTask extends
			AsyncTask<File, Long, Boolean> {
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(File... testReqs) {

			boolean exists = tempFile.exists();
			FileWriter fw;
			if (exists) {
				return true;
			}
			try {
				fw = new FileWriter(testReqs[0]);
				for (int i = 0; i < 150000; i++) {
					fw.write("This is a test!");
				}
				fw.close();
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the S3 client this manager made from the settings in its shared preferences.
		clientManager.clearCredentials();
		// Releases the banner created in onCreate.
		adView.destroy();

	}

	/**************** RightSideMenu start *******************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one action-bar item that opens the right slide menu.
		MenuItem item = menu
				.add(R.string.Right_slide)
				.setIcon(R.drawable.slide_button)
				.setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								RightSlidemenu.show();

								return true;
							}
						});
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onRightSlideMenuItemClick(int itemId) {
		// Most item ids start another screen and finish this one; 118, 120 and 121 start a screen
		// without finishing, which leaves this one beneath it, and 119 only hides the menu.
		switch (itemId) {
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
			RightSlidemenu.hide();
			break;
		case 120:
			startActivity(new Intent(this, CurrencyConverterActivity.class));
			break;
		case 121:
			startActivity(new Intent(this, TimeZonesActivity.class));
			break;
		case 101:
			startActivity(new Intent(this, AccountsActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**************** RightSideMenu end *******************/

}
