/*
 * Runs three Flickr photo grids against REST answers served on the Flickr host: FlickrPhotos for
 * the stored user's public photos, FlickrPhotosSearchActivity for a text search, and
 * FlickrPhotosDateActivity for a date's interesting photos. Each grid lists two photos, and a
 * tapped one opens the picture built from its farm, server, id and secret. One test holds back the
 * load to check that the progress dialog closes with the grid.
 */
package com.syrotor.pipemedia.photos;

import static com.syrotor.pipemedia.TestScreens.*;
import static com.syrotor.pipemedia.photos.PhotoScreens.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import com.syrotor.pipemedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import standins.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class FlickrPhotosTest {

	private static final String FLICKR = "www.flickr.com";
	/**
	 * Every call goes to the REST path with the method name first, followed by its arguments.
	 */
	private static final String REST = "/services/rest/?method=";
	/**
	 * Two photos on farm 1, server 7, with secrets ab and cd.
	 */
	private static final String PHOTOS = "{\"photos\":{\"photo\":[{\"title\":\"a\",\"id\":\"1\",\"farm\":1,\"server\":\"7\",\"secret\":\"ab\"},"
			+ "{\"title\":\"b\",\"id\":\"2\",\"farm\":1,\"server\":\"7\",\"secret\":\"cd\"}]}}";

	@Test
	public void ownPublicPhotosOfTheStoredUserAreListedAndOneOpensFullSize() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			// the user id the Flickr account stored when it was added
			RuntimeEnvironment.getApplication().getSharedPreferences(PhotosMainActivity.PREFS_NAME, 0).edit()
					.putString(PhotosMainActivity.KEY_USER_ID, "12@N01").commit();
			// Without nojsoncallback, the answer comes wrapped in jsonFlickrApi( ), and a title
			// holding parentheses checks that only the wrapper is cut off.
			web.put(FLICKR, REST + "flickr.people.getPublicPhotos&api_key=YOUR_FLICKR_API_KEY&format=json&user_id=12@N01",
					"text/javascript", ("jsonFlickrApi(" + PHOTOS.replace("\"a\"", "\"Moon (full)\"") + ")").getBytes());
			// Only photo 2's small picture is served, 75 by 75, at a path built from server 7, id
			// 2, secret cd and the _s suffix.
			web.put("farm1.static.flickr.com", "/7/2_cd_s.jpg", "image/png", png(75, 75));
			FlickrPhotos grid = Robolectric.buildActivity(FlickrPhotos.class, open(FlickrPhotos.class, "FLICKR", "Me @ flickr"))
					.setup().get();
			showsRows(grid, R.id.gridViewflickr, 2);
			opensFullSize(tap(grid, R.id.gridViewflickr, 1), 75);
		} finally {
			web.stop();
		}
	}

	@Test
	public void closingTheGridWhileItLoadsTakesItsProgressAlong() {
		List<Runnable> loads = new ArrayList<Runnable>();
		// Loads are collected and never run, so the grid stays loading with its progress dialog
		// up.
		ShadowPausedAsyncTask.overrideExecutor(loads::add); // the load is still on its way
		ActivityController<FlickrPhotos> grid = Robolectric.buildActivity(FlickrPhotos.class,
				open(FlickrPhotos.class, "FLICKR", "Me @ flickr")).setup();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Destroying the grid must dismiss the dialog it showed.
		grid.destroy();
		assertFalse(progress.isShowing());
	}

	@Test
	public void photosFoundByTextAndInterestingPhotosOfADateAreListed() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			// nojsoncallback=1 asks for plain JSON, which is served as application/json.
			String key = "&api_key=YOUR_FLICKR_API_KEY&format=json&nojsoncallback=1";
			// The search text "red car" goes out with its space encoded as %20.
			web.put(FLICKR, REST + "flickr.photos.search&text=red%20car" + key, "application/json", PHOTOS.getBytes());
			web.put(FLICKR, REST + "flickr.interestingness.getList&date=2013-05-01" + key, "application/json", PHOTOS.getBytes());
			web.put("farm1.static.flickr.com", "/7/1_ab_s.jpg", "image/png", png(75, 75));
			FlickrPhotosSearchActivity search = Robolectric.buildActivity(FlickrPhotosSearchActivity.class,
					open(FlickrPhotosSearchActivity.class, "FLICKR SEARCH", "red car")).setup().get();
			showsRows(search, R.id.gridViewflickr, 2);
			// Photo 0 maps to /7/1_ab_s.jpg, which is 75 wide.
			opensFullSize(tap(search, R.id.gridViewflickr, 0), 75);
			FlickrPhotosDateActivity date = Robolectric.buildActivity(FlickrPhotosDateActivity.class,
					open(FlickrPhotosDateActivity.class, "FLICKR INTERESTINGNESS", "2013-05-01")).setup().get();
			// The date screen is only checked for its two rows.
			showsRows(date, R.id.gridViewflickr, 2);
		} finally {
			web.stop();
		}
	}
}
