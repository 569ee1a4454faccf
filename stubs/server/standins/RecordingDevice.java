/*
 * Stand-in for the device's media hardware under Robolectric (in force for every run through
 * src/test/resources/robolectric.properties): the recorder (microphone and camera) leaves, when stopped, a
 * file where it was told to write it, and the player and the thumbnailer know any media file on the device,
 * recorded or received, as a file of DURATION_MS with a 64 px frame in its middle, as a real device's would.
 */
package standins;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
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

@Implements(MediaRecorder.class)
public class RecordingDevice extends ShadowMediaRecorder {

	public static final byte[] RECORDING = "the recorded media".getBytes();
	static final int DURATION_MS = 3000;
	/** Where the last recording went. */
	public static String saved;

	@Implementation
	protected void stop() {
		super.stop();
		saved = getOutputPath();
		try {
			FileUtils.writeByteArrayToFile(new File(saved), RECORDING);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The player and thumbnailer know the media file at path, if it is on the device. */
	static void known(String path) {
		if (!new File(path).exists())
			return;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
				new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
		ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_DURATION, "" + DURATION_MS);
		ShadowMediaMetadataRetriever.addFrame(path, DURATION_MS * 1000L / 2,
				Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
	}

	/** The device's media player. */
	@Implements(MediaPlayer.class)
	public static class Player extends ShadowMediaPlayer {
		@Implementation
		protected void setDataSource(String path) throws IOException {
			known(path);
			super.setDataSource(path);
		}
	}

	/** The device's thumbnailer. */
	@Implements(MediaMetadataRetriever.class)
	public static class Thumbnailer extends ShadowMediaMetadataRetriever {
		@Implementation
		protected void setDataSource(String path) {
			known(path);
			super.setDataSource(path);
		}
	}
}
