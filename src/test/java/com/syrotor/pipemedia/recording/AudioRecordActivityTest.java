/*
 * Tests the audio record screen. It covers a timed recording through RecordingDevice, playback
 * through a shadow media player, and sharing with online and offline contacts through
 * ShareFixture. It also checks the two-minute cap, the delete button, and leaving mid-recording.
 * Two tests open the screens with no chat account or with a SIP account named without an at sign.
 * open sets up AccountsActivity first and then builds the record screen, keeping its controller so
 * a test can drive the lifecycle. Every media player created from then on is collected, and a test
 * inspects the newest one.
 */
package com.syrotor.pipemedia.recording;

import static com.syrotor.pipemedia.TestScreens.*;
import static com.syrotor.pipemedia.recording.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.database.Cursor;
import android.util.Base64;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.ShareFixture;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.items.ChatMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import standins.RecordingDevice;
import standins.WebStandIn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordActivityTest {

	/**
	 * Set only by tests that share; stopped after each test if set.
	 */
	private ShareFixture share;
	private ActivityController<AudioRecordActivity> screen;
	/**
	 * Shadows of the media players created after open, in creation order.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@After
	public void stopStandIns() {
		if (share != null)
			share.stop();
	}

	private AudioRecordActivity open() {
		// Registered before the screen is built so that its players are caught.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Robolectric.buildActivity(AccountsActivity.class).setup();
		screen = Robolectric.buildActivity(AudioRecordActivity.class).setup();
		return screen.get();
	}

	@Test
	public void audioIsRecordedPlayedAndSharedWithAnOnlineContact() throws Exception {
		share = new ShareFixture(true);
		AudioRecordActivity audio = open();
		audio.findViewById(R.id.start).performClick();
		// Advances 5.5 s of looper time; the elapsed field shows whole seconds, so 5.
		ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
		audio.findViewById(R.id.stop).performClick();
		assertEquals("5", text(audio, R.id.endingtwo));

		audio.findViewById(R.id.play).performClick();
		// The newest player is the one Play created.
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		// It plays the file the recording device saved.
		assertEquals(toDataSource(RecordingDevice.saved), player.getDataSource());

		share(audio);
		yes(" Sharing audio to : friend");
		String control = share.nextMessage();
		assertTrue(control, control.startsWith("CTRL7386-sharing-" + ShareFixture.CONTACT + ":audio:"
				+ ShareFixture.SENDER + ":AWS_"));
		// The uploaded bytes decode to exactly the recording's content.
		assertArrayEquals(RecordingDevice.RECORDING, Base64.decode(share.sharedObject(control), Base64.DEFAULT));
		Cursor rows = share.messages();
		assertTrue(rows.moveToLast());
		assertEquals("audio", rows.getString(rows.getColumnIndex(ChatMessage.FIELD_APPTYPE)));
		assertEquals(ShareFixture.CONTACT, rows.getString(rows.getColumnIndex(ChatMessage.FIELD_FULLFROM)));
		assertEquals(RecordingDevice.saved, rows.getString(rows.getColumnIndex(ChatMessage.FIELD_BODY)));
		rows.close();

		// leaving the screen frees the player
		screen.pause().stop().destroy();
		// END is the state a released player reaches.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void leavingDuringARecordingFinishesIt() throws Exception {
		share = new ShareFixture(false);
		// Cleared so that the file check below can only pass if this recording saved something.
		RecordingDevice.saved = null;
		AudioRecordActivity audio = open();
		audio.findViewById(R.id.start).performClick();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Destroyed while still recording; the file must still be saved.
		screen.pause().stop().destroy();
		assertTrue(new File(RecordingDevice.saved).exists());
	}

	@Test
	public void audioAndVideoScreensOpenWithoutAChatAccount() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			AudioRecordActivity audio = open();
			// Without a ShareFixture nothing has been recorded, so Share only explains that.
			share(audio);
			assertEquals(" To share Audio record Audio first ", dialog());
			VideoMainActivity video = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
			share(video);
			assertEquals("To share video record video first", dialog());
		} finally {
			web.stop();
		}
	}

	@Test
	public void audioAndVideoScreensOpenWithASipAccountNamedWithoutAnAtSign() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			AccountDataSource accounts = new AccountDataSource(RuntimeEnvironment.getApplication());
			accounts.open();
			// A SIP account named without an at sign; neither screen may finish on setup.
			accounts.createAccount("me", "secret", "SIP", "", "", "");
			accounts.close();
			AudioRecordActivity audio = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
			VideoMainActivity video = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
			assertFalse(audio.isFinishing() || video.isFinishing());
		} finally {
			web.stop();
		}
	}

	@Test
	public void recordingStopsAtTwoMinutesAndAnOfflineContactGetsAPushNotice() throws Exception {
		share = new ShareFixture(false);
		AudioRecordActivity audio = open();
		audio.findViewById(R.id.start).performClick();
		// 125 s passes the 120 s cap: the timer shows 120 and Play becomes enabled.
		ShadowLooper.idleMainLooper(125, TimeUnit.SECONDS);
		assertEquals("120", text(audio, R.id.endingtwo));
		assertTrue(audio.findViewById(R.id.play).isEnabled());

		share(audio);
		yes(" Send audio to : friend");
		waitFor(() -> share.web.posted("push.example", "/apns/push.php") != null);
		JSONObject push = new JSONObject(new String(share.web.posted("push.example", "/apns/push.php")));
		assertEquals("friend", push.getString("sipid"));
		assertEquals("me shared audio with you", push.getString("message"));

		// Delete removes the recording; there is nothing left to share
		audio.findViewById(R.id.Refreshbutton).performClick();
		// The Refresh button deletes the saved file and disables Play, so Share again reports
		// nothing to share.
		assertFalse(new File(RecordingDevice.saved).exists());
		assertFalse(audio.findViewById(R.id.play).isEnabled());
		share(audio);
		assertEquals(" To share Audio record Audio first ", dialog());
	}
}
