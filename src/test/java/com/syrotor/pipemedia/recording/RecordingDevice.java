package com.syrotor.pipemedia.recording;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;

import android.graphics.Bitmap;
import android.media.MediaRecorder;

import org.apache.commons.io.FileUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * Tests' device under Robolectric's recorder: stopping a recording leaves the file where the recorder
 * was told to write it, and the player and thumbnailer then know it, as a real device's would.
 */
@Implements(MediaRecorder.class)
public class RecordingDevice extends ShadowMediaRecorder {

	static final byte[] RECORDING = "the recorded media".getBytes();
	static final int DURATION_MS = 3000;
	/** Where the last recording went. */
	static String saved;

	@Implementation
	protected void stop() {
		super.stop();
		saved = getOutputPath();
		save(saved);
	}

	/** A media file of DURATION_MS on the device, with a 64 px frame in its middle. */
	static void save(String path) {
		try {
			FileUtils.writeByteArrayToFile(new File(path), RECORDING);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
				new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
		ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "" + DURATION_MS);
		ShadowMediaMetadataRetriever.addFrame(path, DURATION_MS * 1000L / 2,
				Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
	}
}
