/*
 * Opens the screens for received media on files written to pm/ under external storage. Received
 * audio plays through a media player whose shadows are collected as they are created. Stop and
 * leaving the screen each end a player. A screen with no path leaves Play disabled. A received
 * video shows its thumbnail, and the display screen starts it from the same path.
 */
package com.syrotor.pipemedia.recording;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.VideoView;

import com.syrotor.pipemedia.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What a contact shared, saved by the chat's download, opened from the chat. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedMediaTest {

	/**
	 * Writes a fixed text body to pm/name under external storage and returns the path the screens
	 * are given.
	 */
	private static String received(String name) throws Exception {
		String path = new File(Environment.getExternalStorageDirectory(), "pm/" + name).getPath();
		FileUtils.writeByteArrayToFile(new File(path), "the received media".getBytes());
		return path;
	}

	@Test
	public void receivedAudioPlaysAndStops() throws Exception {
		String path = received("AWS_12345.mov.m4a");
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects each new player's shadow so the test can find the ones the screen made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ActivityController<RecAudioDisplayActivity> screen = Robolectric.buildActivity(RecAudioDisplayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RecAudioDisplayActivity.class)
						.putExtra("Down_Audio", path)).setup();
		RecAudioDisplayActivity audio = screen.get();
		// Runs the screen's posted setup work before Play is tapped.
		ShadowLooper.idleMainLooper();
		audio.findViewById(R.id.play).performClick();
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(toDataSource(path), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		audio.findViewById(R.id.quit).performClick();
		// Stop stops the playback and frees that player
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		// leaving the screen frees the player that Stop prepared anew
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
	}

	@Test
	public void audioWithoutAPathHasNothingToPlay() {
		RecAudioDisplayActivity audio = Robolectric.buildActivity(RecAudioDisplayActivity.class).setup().get();
		// With no Down_Audio extra there is no path, so Play stays disabled.
		assertFalse(audio.findViewById(R.id.play).isEnabled());
	}

	@Test
	public void receivedVideoShowsItsThumbnailAndPlays() throws Exception {
		String path = received("AWS_23456.mov.mp4");
		RecVideoDisplayActivity shown = Robolectric.buildActivity(RecVideoDisplayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RecVideoDisplayActivity.class)
						.putExtra("Down_video", path)).setup().get();
		// Runs posted work so the thumbnail is in place before it is checked.
		ShadowLooper.idleMainLooper();
		assertNotNull(((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imageView1)).getDrawable()).getBitmap());
		shown.findViewById(R.id.play_video).performClick();
		VideoDisplayActivity display = Robolectric.buildActivity(VideoDisplayActivity.class,
				shadowOf(shown).getNextStartedActivity()).setup().get();
		display.findViewById(R.id.playpause).performClick();
		ShadowVideoView video = (ShadowVideoView) shadowOf((VideoView) display.findViewById(R.id.myvideoview));
		assertEquals(path, video.getVideoPath());
		// The display screen plays the received path and its video view is in the START state.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}
}
