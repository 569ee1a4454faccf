/*
 * Tests the video area. The record helper opens VideoMainActivity, taps Record, raises the preview
 * surface by hand and starts VideoRecordActivity. Tests follow each started screen with next,
 * which also keeps that screen's controller in shown. Covered are the two-minute auto-stop back to
 * the main screen with a thumbnail and the elapsed time, and playback. Sharing to online and
 * offline contacts is also checked, along with the refresh delete and back during a recording.
 */
package com.syrotor.pipemedia.recording;

import static com.syrotor.pipemedia.TestScreens.*;
import static com.syrotor.pipemedia.recording.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.ShareFixture;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.items.ChatMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;

import standins.RecordingDevice;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoMainActivityTest {

	private ShareFixture share;
	/**
	 * Controller of the last screen that next built, so a test can pause, stop and destroy it.
	 */
	private ActivityController<?> shown;

	@After
	public void stopStandIns() {
		if (share != null)
			share.stop();
	}

	private <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails unless the last started screen is the expected one.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		shown = Robolectric.buildActivity(screen, intent).setup();
		return screen.cast(shown.get());
	}

	/** Opens the video area as the chat menu does, and starts a recording on VideoRecordActivity. */
	private VideoRecordActivity record() {
		Robolectric.buildActivity(AccountsActivity.class).setup();
		VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
		main.findViewById(R.id.record).performClick();
		VideoRecordActivity camera = next(main, VideoRecordActivity.class);
		// the device's preview surface comes up
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(
				(SurfaceView) camera.findViewById(R.id.videoview))).getFakeSurfaceHolder();
		// Calls every surface callback by hand so the camera screen sees its preview surface as
		// created before recording starts.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		camera.findViewById(R.id.mybutton).performClick();
		// The button reads STOP once recording is running.
		assertEquals("STOP", text(camera, R.id.mybutton));
		return camera;
	}

	@Test
	public void videoStopsAtTwoMinutesIsPlayedAndSharedWithAnOnlineContact() throws Exception {
		share = new ShareFixture(true);
		VideoRecordActivity camera = record();
		// 125 s passes the 120 s cap, and the camera screen returns to the main screen by itself.
		ShadowLooper.idleMainLooper(125, TimeUnit.SECONDS);
		VideoMainActivity main = next(camera, VideoMainActivity.class);
		assertNotNull(((ImageView) main.findViewById(R.id.imageView1)).getDrawable());
		// The text begins with the capped duration, 120 secs.
		assertTrue(text(main, R.id.textView1), text(main, R.id.textView1).startsWith("record video 120 secs"));

		main.findViewById(R.id.play).performClick();
		VideoPlayActivity player = next(main, VideoPlayActivity.class);
		player.findViewById(R.id.playpause).performClick();
		ShadowVideoView video = (ShadowVideoView) shadowOf((VideoView) player.findViewById(R.id.myvideoview));
		// The player plays the file the recording device saved.
		assertEquals(RecordingDevice.saved, video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		share(main);
		yes(" Sharing video to : friend");
		String control = share.nextMessage();
		assertTrue(control, control.startsWith("CTRL7386-sharing-" + ShareFixture.CONTACT + ":video:"
				+ ShareFixture.SENDER + ":AWS_"));
		assertArrayEquals(RecordingDevice.RECORDING, Base64.decode(share.sharedObject(control), Base64.DEFAULT));
		Cursor rows = share.messages();
		assertTrue(rows.moveToLast());
		assertEquals("video", rows.getString(rows.getColumnIndex(ChatMessage.FIELD_APPTYPE)));
		assertEquals(RecordingDevice.saved, rows.getString(rows.getColumnIndex(ChatMessage.FIELD_BODY)));
		rows.close();
	}

	@Test
	public void videoIsStoppedSentToAnOfflineContactAndRefreshDeletesIt() throws Exception {
		share = new ShareFixture(false);
		VideoRecordActivity camera = record();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Stopped by hand after 3 s, which also returns to the main screen.
		camera.findViewById(R.id.mybutton).performClick();
		VideoMainActivity main = next(camera, VideoMainActivity.class);

		share(main);
		yes(" Send video to : friend");
		waitFor(() -> share.web.posted("www.push-service.example", "/apns/push.php") != null);
		JSONObject push = new JSONObject(new String(share.web.posted("www.push-service.example", "/apns/push.php")));
		assertEquals("friend", push.getString("sipid"));
		assertEquals("me shared video with you", push.getString("message"));

		// Refresh deletes the saved file and disables Play, so Share again reports nothing
		// recorded.
		main.findViewById(R.id.refresh).performClick();
		assertFalse(new File(RecordingDevice.saved).exists());
		assertFalse(main.findViewById(R.id.play).isEnabled());
		share(main);
		assertEquals("To share video record video first", dialog());
	}

	@Test
	public void backDuringARecordingFinishesItAndItsTimer() throws Exception {
		share = new ShareFixture(false);
		RecordingDevice.saved = null;
		VideoRecordActivity camera = record();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Back, then the full teardown of the camera screen through its controller.
		camera.onBackPressed();
		shown.pause().stop().destroy();
		assertTrue(new File(RecordingDevice.saved).exists());
		// the two-minute stop does not come to the closed screen
		ShadowLooper.idleMainLooper(125, TimeUnit.SECONDS);
		// Nothing was started after back, so the timer's stop never reached the closed screen.
		assertNull(shadowOf(camera).getNextStartedActivity());
	}
}
