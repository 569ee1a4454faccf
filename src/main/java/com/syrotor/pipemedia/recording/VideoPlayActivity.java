/*
 * Plays the video whose path arrives in the VIDEO_PATH extra, in a VideoView with a
 * MediaController attached. One button toggles play and pause, and another stops playback. The
 * play flag records what the toggle button will do next, and its label shows the same thing; a
 * completion listener resets both when the video ends. Stop calls stopPlayback and then reloads
 * the same path through videoplay, so the next play starts from the beginning.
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

public class VideoPlayActivity extends SherlockFragmentActivity
{
	private Button playpause;

	private Button stop;

	private VideoView myVideoView;

	private String video_path;

	/**
	 * True means the next tap on playpause starts playback; false means it pauses.
	 */
	boolean play = true;

	@SuppressLint("SdCardPath")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rec_record_videoplay);

		/********************
		 * Action Bar Setting
		 **************************/
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Video Recording");
		/***************************************************************************/
		stop = (Button) findViewById(R.id.stopbutton);
		playpause = (Button) findViewById(R.id.playpause);

		// The path is used as given, with no check that the file exists.
		video_path = getIntent().getExtras().getString("VIDEO_PATH");
		Log.i("", video_path + "");
		
		videoplay();

		stop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// stopPlayback releases the player, so the path has to be set again before play
				// can work.
				myVideoView.stopPlayback();
				play = true;
				playpause.setText("play");
				videoplay();
			}
		});

		playpause.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (play == true)
				{
					// Sets a completion listener on every tap, so the button returns to "play"
					// when the video reaches its end.
					myVideoView.setOnCompletionListener(
							new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							Log.i("Completion Listener",
									"Song Complete");
							play = true;
							playpause.setText("play");
						}
					});
					myVideoView.start();
					playpause.setText("pause");
					play = false;
				} else
				{
					myVideoView.setOnCompletionListener(
							new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							Log.i("Completion Listener",
									"Song Complete");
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
	
	/*******************ActionBar**************************/
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		// Up closes the player; any other item is left unhandled.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			handled = true;
		}
		return handled;
	}
	/*****************************************************/

	@SuppressLint("SdCardPath")
	private void videoplay()
	{
		// Called from both onCreate and the stop handler, and attaches a new MediaController each
		// time.
		myVideoView = (VideoView) findViewById(R.id.myvideoview);

		myVideoView.setVideoPath(video_path);

		MediaController mediaController = new MediaController(this);
		myVideoView.setMediaController(mediaController);
		myVideoView.requestFocus();
	}
}
