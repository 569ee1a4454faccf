/*
 * Plays the video whose path arrives in the "play_video" extra in a VideoView, with a play/pause
 * toggle and a Stop button. videoplay binds the view to the path and attaches a MediaController.
 * The play flag records whether the next toggle press starts or pauses, and a completion listener
 * resets the flag and the button label when the video ends. Stop ends playback and calls videoplay
 * again, so the next start begins from the beginning.
 */
package com.syrotor.pipemedia.recording;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;

/**
 * Video Display Screen
 */
public class VideoDisplayActivity extends SherlockFragmentActivity {

	private VideoView myVideoView;
	@SuppressLint("SdCardPath")
	private Button playpause, stop;
	private String video_path;
	/**
	 * True means the next toggle press starts playback; false means it pauses.
	 */
	boolean play = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_record_videoplay);
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Video Display");
		stop = (Button) findViewById(R.id.stopbutton);
		playpause = (Button) findViewById(R.id.playpause);

		// getExtras() must be non-null; the path is read before videoplay needs it.
		video_path = getIntent().getExtras().getString("play_video");
		Log.i("", "" + video_path);
		videoplay();
		stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After stopPlayback the view needs the path set again before it can play, which
				// is why videoplay follows.
				myVideoView.stopPlayback();
				play = true;
				playpause.setText("play");
				videoplay();

			}
		});
		playpause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (play) {
					// The listener is installed again on every press. When playback ends, the next
					// press therefore starts instead of pausing.
					myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							Log.i("Completion Listener", "Song Complete");
							play = true;
							playpause.setText("play");
						}
					});
					myVideoView.start();
					playpause.setText("pause");
					play = false;
				} else {
					myVideoView.setOnCompletionListener(
							new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									Log.i("Completion Listener","Song Complete");
									play = true;
									playpause.setText("play");
								}
					});
					myVideoView.pause();
					playpause.setText("play");
					play = true;
				}
			}
		});
	}

	// Options menu item click event
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Same as back pressed button
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		}
		return handled;
	}

	/**
	 * findViewById returns the same view on every call. setVideoPath opens the file
	 * asynchronously, and a start() made before it is ready begins once the view has prepared the
	 * video.
	 */
	@SuppressLint("SdCardPath")
	private void videoplay() {
		myVideoView = (VideoView) findViewById(R.id.myvideoview);
		myVideoView.setVideoPath(video_path);
		myVideoView.setMediaController(new MediaController(this));
		myVideoView.requestFocus();
	}
}
