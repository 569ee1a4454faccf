package com.syrotor.pipemedia.miscellaneousapps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.aws.AmazonClientManager;
import com.syrotor.pipemedia.slidemenu.SlideMenuRow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standins.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {

	/**
	 * Matches readouts such as "12.34 Mbits/sec" or "980.05Kbits/sec": digits, exactly two
	 * decimals, an optional space, then K or M.
	 */
	private static final String SPEED = "\\d+\\.\\d\\d ?[KM]bits/sec";

	private WebStandIn web;

	@After
	public void stopWeb() {
		if (web != null) {
			web.stop();
		}
	}

	/**
	 * The private preferences file that the AWS keys and the S3 endpoint are written to before any
	 * screen is built.
	 */
	private SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.amazon.aws.demo.AWSDemo",
				Context.MODE_PRIVATE);
	}

	/**
	 * The needle is the first child of the gauge's needle layout, and its rotation is the angle
	 * the gauge shows.
	 */
	private View needle(SpeedTestActivity speed) {
		return ((ViewGroup) speed.findViewById(com.calviLia.GaugeView.R.id.gaugeNeedleLay)).getChildAt(0);
	}

	/**
	 * Collects the title of every dialog shown so far, in order; each is cast to AlertDialog.
	 */
	private List<String> dialogTitles() {
		List<String> titles = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
		}
		return titles;
	}

	@Test
	public void speedTestAgainstS3ShowsSpeedsAndTurnsTheNeedle() throws Exception {
		web = WebStandIn.start();
		// A download body of 300,000 zero bytes at the path the test fetches.
		web.put("s3.amazonaws.com", "/speedTestDownloadFile/speedTestDownload.zip", "application/zip",
				new byte[300000]);
		settings().edit().putString(AmazonClientManager.ACCESS_KEY_ID, "AKSPEEDTEST")
				.putString(AmazonClientManager.SECRET_KEY, "speedtest-secret").commit();
		Robolectric.buildActivity(AccountsActivity.class).setup();
		TimeZonesActivity zones = Robolectric.buildActivity(TimeZonesActivity.class).setup().get();
		SpeedTestActivity speed = Robolectric.buildActivity(SpeedTestActivity.class,
				SlideMenuRow.click(zones, "Speed Test")).setup().get();

		// The menu's own row only hides the menu.
		assertNull(SlideMenuRow.click(speed, "Speed Test"));

		float rest = needle(speed).getRotation();
		speed.findViewById(R.id.but_startdown).performClick();
		TextView avgUpload = (TextView) speed.findViewById(R.id.text_avg_upload);
		// One main-thread task at a time, so each needle angle the speeds give can be seen.
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		float turned = rest;
		// While the looper is idle it sleeps 1 ms and advances the fake clock 1 ms so background
		// and delayed work can move on; otherwise it runs one task and records the largest needle
		// angle. It stops once the upload average is shown or after 30,000 rounds.
		for (int i = 0; i < 30000 && avgUpload.getText().length() == 0; i++) {
			if (main.isIdle()) {
				Thread.sleep(1);
				ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			} else {
				main.runOneTask();
			}
			turned = Math.max(turned, needle(speed).getRotation());
		}
		String avgDownload = ((TextView) speed.findViewById(R.id.text_avg_download)).getText().toString();
		assertTrue(avgDownload, avgDownload.matches(SPEED));
		assertTrue(avgUpload.getText().toString(), avgUpload.getText().toString().matches(SPEED));
		// The needle must have turned past its rest angle at some point, even if it returns
		// afterwards.
		assertTrue(turned > rest);
		// The upload sends a body of exactly 2,250,000 bytes.
		assertEquals(2250000, web.posted("s3.amazonaws.com", "/iPhoneMedia/speedTest.zip").length);
		// No dialog at all means neither a credential problem nor an error code was shown.
		assertTrue(dialogTitles().isEmpty());
	}

	@Test
	public void missingCredentialsAndARefusingServerAreShown() throws Exception {
		web = WebStandIn.start();
		// No credentials, and an S3 endpoint whose server has nothing to answer with.
		settings().edit().putString(AmazonClientManager.S3_ENDPOINT, "https://www.vendor-site.example").commit();
		Robolectric.buildActivity(AccountsActivity.class).setup();
		Robolectric.buildActivity(SpeedTestActivity.class).setup();
		// With no keys saved, the credential dialog is the first one shown.
		assertEquals("Credential Problem!", dialogTitles().get(0));
		// Polls every 20 ms for up to 500 rounds (10 s) until the 404 error dialog appears.
		for (int i = 0; i < 500 && !dialogTitles().contains("Error Code [404]"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(dialogTitles().toString(), dialogTitles().contains("Error Code [404]"));
	}
}
