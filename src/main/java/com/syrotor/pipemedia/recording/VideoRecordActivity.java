package com.syrotor.pipemedia.recording;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syrotor.pipemedia.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

@SuppressLint({ "HandlerLeak", "HandlerLeak"})
public class VideoRecordActivity extends SherlockFragmentActivity implements
		SurfaceHolder.Callback {

	private MediaRecorder mediaRecorder;
	private SurfaceHolder holder;
	private boolean recording;
	private Button myButton;
	private String final_path;
	// Static so other activities can read these values after this one finishes.
	public static String date_time;
	long elapsed;
	private long seconds;
	final int MSG_START_TIMER = 0;
	final int MSG_STOP_TIMER = 1;
	final int MSG_UPDATE_TIMER = 2;
	Stopwatch timer = new Stopwatch();
	// Delay between timer updates, in milliseconds.
	final int REFRESH_RATE = 100;
	public static int sec_rec;
	private TextView rectime;
	private ProgressBar Progress_time;
	public static Bitmap bMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rec_recordvideo);

		recording = false;
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Video Recording");

		final_path = newRecordingPath();
		mediaRecorder = new MediaRecorder();
		SurfaceView myVideoView = (SurfaceView) findViewById(R.id.videoview);
		holder = myVideoView.getHolder();
		holder.addCallback(this);
		// Older Android versions need this type for a recorder preview; newer ones ignore it.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		myButton = (Button) findViewById(R.id.mybutton);
		rectime = (TextView) findViewById(R.id.text_rec);

		myButton.setOnClickListener(myButtonOnClickListener);

		Progress_time = (ProgressBar) findViewById(R.id.progressone);

	}

	// Null until a recording has finished and its thumbnail has been made.
	public static Bitmap getBitmap() {
		return bMap;
	}

	private String newRecordingPath() {
		String root = Environment.getExternalStorageDirectory().toString();

		File myDir = new File(root);
		myDir.mkdirs();
		// Named by the time the screen opened, like pm_1381234567890.mp4 at the external storage
		// root, so a later recording never takes an earlier one's name.
		String fname = root + "/pm_" + System.currentTimeMillis() + ".mp4";

		return fname;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface comes again when the user returns to the screen: a recorder that is not
		// recording is set up anew from its initial state.
		if (!recording) {
			mediaRecorder.reset();
			initMediaRecorder();
			prepareMediaRecorder();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left without Stop (back, or the screen closed): no more timer updates, and the recording
		// is finished and the microphone and camera freed.
		mHandler_rec.removeMessages(MSG_UPDATE_TIMER);
		if (recording) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				new File(final_path).delete();
			}
		}
		mediaRecorder.release();
	}

	private View.OnClickListener myButtonOnClickListener = new View.OnClickListener() {

		@Override
		@SuppressLint("SdCardPath")
		public void onClick(View v) {

			if (recording) {

				try {
					mediaRecorder.stop();
				} catch (RuntimeException e) {
					// Stopped before any data came: the file is not whole, so there is nothing
					// to show, play or share.
					new File(final_path).delete();
				}
				recording = false;
				mHandler_rec.sendEmptyMessage(MSG_STOP_TIMER);
				// here call handler with MSG STOP TIMER

				mediaRecorder.release();
				myButton.setText("REC");
				// Disabled because the recorder is released and cannot be started or stopped again
				// in this activity.
				myButton.setEnabled(false);
				CharSequence s = DateFormat
						.format("E MMM d yyy hh:mm:ss aa", new Date());

				date_time = s.toString();

				// Taken after stop and release, so the thumbnail is read from a finished file.
				bMap = ThumbnailUtils.createVideoThumbnail(final_path,
						MediaStore.Images.Thumbnails.MICRO_KIND);
				Intent i = new Intent(VideoRecordActivity.this,
						VideoMainActivity.class);
				i.putExtra("VIDEO_PATH", final_path);
				i.putExtra("SHARE", true);
				startActivity(i);
				finish();

			} else {

				// Recording can only start after surfaceCreated has run init and prepare; the
				// recorder is built once in onCreate and never rebuilt.
				mediaRecorder.start();

				Log.i("", "MEDIA3three");
				mHandler_rec.sendEmptyMessage(MSG_START_TIMER);
				recording = true;
				myButton.setText("STOP");
			}
		}
	};

	@SuppressLint("SdCardPath")
	private void initMediaRecorder() {

		// MediaRecorder needs this order: sources first, then output format, then encoders and
		// output file, otherwise it throws IllegalStateException.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
		Log.i("", "MEDIA1one");

		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mediaRecorder.setOutputFile(final_path);
		mediaRecorder.setPreviewDisplay(null);
	}

	private void prepareMediaRecorder() {
		Log.i("", "MEDIA2two");

		// The preview surface exists only once surfaceCreated fires, which is why preparing waits
		// for that callback instead of running in onCreate.
		mediaRecorder.setPreviewDisplay(holder.getSurface());
		// Record is pressed only on a prepared recorder; prepare fails without storage or with the
		// camera busy.
		myButton.setEnabled(false);
		try {
			mediaRecorder.prepare();
			myButton.setEnabled(true);

		} catch (IllegalStateException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	@SuppressLint({ "HandlerLeak", "HandlerLeak", "HandlerLeak", "HandlerLeak" })
	Handler mHandler_rec = new Handler() {

		@Override
		public void handleMessage(Message msg_rec) {
			super.handleMessage(msg_rec);

			switch (msg_rec.what) {

			case MSG_START_TIMER:
				timer.start(); // start timer
				// The first update runs at once; each update then schedules the next one
				// REFRESH_RATE ms later.
				mHandler_rec.sendEmptyMessage(MSG_UPDATE_TIMER);
				break;

			case MSG_UPDATE_TIMER:

				elapsed = timer.getElapsedTime(); // get current time
				// Integer division drops the fraction, so 2500 ms shows as 2 and 119999 ms still
				// counts as 119.
				seconds = elapsed / 1000;
				sec_rec = (int) seconds;

				// stop the recording automatically after two minutes
				if (seconds == 120) {

					rectime.setText("" + sec_rec);
					Progress_time.setProgress(sec_rec);
					mediaRecorder.stop();
					recording = false;
					rectime.setText("" + sec_rec);
					mHandler_rec.sendEmptyMessage(MSG_STOP_TIMER);
					mediaRecorder.release();
					myButton.setText("REC");
					myButton.setEnabled(false);
					CharSequence s = DateFormat.format("E MMM d yyy hh:mm:ss",
							new Date());
					date_time = s.toString();
					bMap = ThumbnailUtils.createVideoThumbnail(final_path,
							MediaStore.Images.Thumbnails.MICRO_KIND);
					Intent i = new Intent(VideoRecordActivity.this,
							VideoMainActivity.class);
					i.putExtra("VIDEO_PATH", final_path);
					i.putExtra("SHARE", true);
					startActivity(i);
					finish();

				}

				Progress_time.setProgress(sec_rec);
				rectime.setText("" + sec_rec);

				// here you call update method every 100 milliseconds
				mHandler_rec.sendEmptyMessageDelayed(MSG_UPDATE_TIMER,
						REFRESH_RATE);
				break;

			case MSG_STOP_TIMER:
				// Only pending updates are dropped, which ends the self-rescheduling update loop.
				mHandler_rec.removeMessages(MSG_UPDATE_TIMER); // no more
																// updates.
				timer.stop();// stop timer

				break;

			default:
				break;
			}
		}
	};

}
