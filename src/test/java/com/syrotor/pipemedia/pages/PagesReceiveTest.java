package com.syrotor.pipemedia.pages;

import static com.syrotor.pipemedia.TestScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesReceiveTest extends WebStandInBase {

	/**
	 * Serves a 4 by 4 PNG so the screen's image load has something to decode.
	 */
	private void putPicture(String host, String path) {
		web.put(host, path, "image/png", png(4, 4));
	}

	private static ImageView pictureOnceLoaded(Activity screen, int id) throws Exception {
		ImageView picture = (ImageView) screen.findViewById(id);
		// The picture arrives after setup returns, so this waits until the ImageView has a
		// drawable.
		waitFor(() -> picture.getDrawable() != null);
		return picture;
	}

	@Test
	public void aReceivedTweetShowsItsPictureNameDateAndText() throws Exception {
		putPicture("api.twitter.com", "/nasa.png");
		String tweet = "{\"Page Image Url\":\"http://api.twitter.com/nasa.png\",\"Tweet Date\":\"Thu May 02\","
				+ "\"Tweet Message\":\"Liftoff http://www.nasa.gov\",\"Twitter Page ID\":\"NASA\",\"Type\":\"Twitter\",\"fromID\":\" \"}";
		// A tweet travels in the "URL" extra with TYPE "pages_twitter".
		Intent intent = new Intent().putExtra("URL", tweet).putExtra("TYPE", "pages_twitter");
		PagesDisplayRecieveActivity screen = Robolectric.buildActivity(PagesDisplayRecieveActivity.class, intent).setup().get();
		assertEquals("NASA", text(screen, R.id.page_name));
		// The date is shown after a "Posted on : " prefix and is otherwise unchanged.
		assertEquals("Posted on : Thu May 02", text(screen, R.id.page_date));
		assertEquals("Liftoff http://www.nasa.gov", text(screen, R.id.page_data));
		// One URL span means the link inside the message text was made clickable.
		assertEquals(1, ((TextView) screen.findViewById(R.id.page_data)).getUrls().length);
		assertNotNull(pictureOnceLoaded(screen, R.id.page_pic).getDrawable());
	}

	@Test
	public void aReceivedVideoShowsItsDateAndThumbnailAndPlays() throws Exception {
		// Only the default thumbnail path for id "abc" is served.
		putPicture("img.youtube.com", "/vi/abc/default.jpg");
		// the thumbnail comes from the video id, not from the other fields (this one holds an '=' too)
		String video = "{\"Posted Date\":\"2013-05-02\",\"Thumb URL\":\"http://img.youtube.com/vi/abc/hqdefault.jpg?sqp=small\","
				+ "\"Video URL\":\"http://www.youtube.com/watch?v=abc&feature=youtube_gdata\",\"Type\":\"YouTube\",\"fromID\":\" \"}";
		// A video travels in "DATA_URL" with TYPE "pages_youtube".
		Intent intent = new Intent().putExtra("DATA_URL", video).putExtra("TYPE", "pages_youtube");
		YoutubeDisplayRecieveActivity screen = Robolectric.buildActivity(YoutubeDisplayRecieveActivity.class, intent).setup().get();
		assertEquals("Posted on : 2013-05-02", text(screen, R.id.post_date));
		assertNotNull(pictureOnceLoaded(screen, R.id.youtube_img).getDrawable());

		screen.findViewById(R.id.play_video).performClick();
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// Play starts an ACTION_VIEW on the "Video URL" exactly as given, query included.
		assertEquals(Uri.parse("http://www.youtube.com/watch?v=abc&feature=youtube_gdata"), play.getData());
	}
}
