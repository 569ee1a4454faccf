/*
 * Checks that an Instagram friend's photos and a tag's photos show in a grid, and that tapping a
 * cell opens it full size. Every HTTP reply is canned in WebStandIn. An access token is stored
 * first because every registered path carries it as access_token. The replies let the friend
 * screen find bob through user search (id 42) and then load user 42's recent media.
 */
package com.syrotor.pipemedia.photos;

import static com.syrotor.pipemedia.TestScreens.*;
import static com.syrotor.pipemedia.photos.PhotoScreens.*;

import com.syrotor.pipemedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standins.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class InstagramPhotosTest {

	private static final String API = "api.instagram.com";
	/**
	 * Two media entries, ids 1 and 2, each with a thumbnail and a standard-resolution URL. The
	 * same body serves both the friend feed and the tag feed, so each grid should show 2 cells.
	 */
	private static final String MEDIA = "{\"data\":[{\"id\":\"1\",\"images\":{\"thumbnail\":{\"url\":\"https://api.instagram.com/t/1.png\"},"
			+ "\"standard_resolution\":{\"url\":\"https://api.instagram.com/f/1.png\"}}},{\"id\":\"2\",\"images\":{\"thumbnail\":"
			+ "{\"url\":\"https://api.instagram.com/t/2.png\"},\"standard_resolution\":{\"url\":\"https://api.instagram.com/f/2.png\"}}}]}";

	@Test
	public void aFriendsPhotosAndATagsPhotosAreListedAndOneOpensFullSize() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			// the token the Instagram login stored
			RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
					.putString("AccessToken", "ig-token").commit();
			web.put(API, "/v1/users/search?q=bob&access_token=ig-token", "application/json", "{\"data\":[{\"id\":\"42\"}]}".getBytes());
			web.put(API, "/v1/users/42/media/recent?access_token=ig-token", "application/json", MEDIA.getBytes());
			web.put(API, "/v1/tags/sunset/media/recent?access_token=ig-token", "application/json", MEDIA.getBytes());
			// Only entry 2's full-size image is served, as a 64 by 64 PNG; cell 1 is that entry,
			// so opensFullSize expects width 64.
			web.put(API, "/f/2.png", "image/png", png(64, 64));
			PhotosDataActivity friend = Robolectric.buildActivity(PhotosDataActivity.class,
					open(PhotosDataActivity.class, "INSTAGRAM_FRIEND", "bob")).setup().get();
			showsRows(friend, R.id.gridView1, 2);
			opensFullSize(tap(friend, R.id.gridView1, 1), 64);
			InstagramSearchActivity tag = Robolectric.buildActivity(InstagramSearchActivity.class,
					open(InstagramSearchActivity.class, "INSTAGRAM_SEARCH", "sunset")).setup().get();
			showsRows(tag, R.id.gridView1, 2);
		} finally {
			// Stopped in finally so that a failed assertion does not leave WebStandIn running for
			// the next test.
			web.stop();
		}
	}
}
