package com.syrotor.pipemedia.photos;

import static com.syrotor.pipemedia.TestScreens.*;
import static com.syrotor.pipemedia.photos.PhotoScreens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standins.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class FacebookPhotosTest {

	private static final String GRAPH = "graph.facebook.com";
	private static final String TOKEN = "access_token=standin-access-token";

	@Test
	public void aFriendsAlbumListsItsPhotosAndOneOpensFullSize() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			web.put(GRAPH, "/me?" + TOKEN, "application/json", "{\"id\":\"7\",\"name\":\"Me\"}".getBytes());
			// The friends request asks for id, name and picture with the comma and space
			// URL-encoded; Zed comes before Ann in the answer.
			web.put(GRAPH, "/me/friends?fields=id%2C+name%2C+picture&" + TOKEN, "application/json",
					("{\"data\":[{\"id\":\"22\",\"name\":\"Zed\",\"picture\":{\"data\":{\"url\":\"http://graph.facebook.com/22/picture\"}}},"
					+ "{\"id\":\"21\",\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"http://graph.facebook.com/21/picture\"}}}]}").getBytes());
			web.put(GRAPH, "/21/albums?" + TOKEN, "application/json", "{\"data\":[{\"id\":\"301\",\"name\":\"Holiday\"}]}".getBytes());
			web.put(GRAPH, "/301/photos?" + TOKEN, "application/json",
					("{\"data\":[{\"id\":\"1\",\"picture\":\"http://graph.facebook.com/t/1.png\",\"source\":\"http://graph.facebook.com/f/1.png\"},"
					+ "{\"id\":\"2\",\"picture\":\"http://graph.facebook.com/t/2.png\",\"source\":\"http://graph.facebook.com/f/2.png\"}]}").getBytes());
			// Only the source of photo 2 is served, as a 30 by 20 PNG.
			web.put(GRAPH, "/f/2.png", "image/png", png(30, 20));

			FbFriendsListActivity friends = Robolectric.buildActivity(FbFriendsListActivity.class).setup().get();
			showsRows(friends, R.id.friends_list, 2);
			ListView list = (ListView) friends.findViewById(R.id.friends_list);
			// Row 0 is Ann although Zed came first in the answer, so the list is sorted by name.
			assertEquals("Ann", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.frd_name)).getText().toString());
			// Tapping Ann hands her id "21" and her name to the albums screen.
			Intent albums = tap(friends, R.id.friends_list, 0);
			assertEquals("21", albums.getStringExtra("User_Id"));
			assertEquals("Ann", albums.getStringExtra("User_Name"));

			FbAlbumsActivity album = Robolectric.buildActivity(FbAlbumsActivity.class, albums).setup().get();
			showsRows(album, R.id.fb_albums_list, 1);
			// Tapping the album keeps the same activity and fills its photo grid.
			tap(album, R.id.fb_albums_list, 0);
			showsRows(album, R.id.fb_photos_grid, 2);
			// Photo 1 opens full size; 30 is the width of the picture served for its source.
			opensFullSize(tap(album, R.id.fb_photos_grid, 1), 30);
		} finally {
			web.stop();
		}
	}

	@Test
	public void aFailedFriendsRequestListsNoFriend() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			web.put(GRAPH, "/me?" + TOKEN, "application/json", "{\"id\":\"7\",\"name\":\"Me\"}".getBytes());
			// no answer for /me/friends; background work runs where it starts, so its failure shows here
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			// With background work run inline, setup returns only after the failed request, and
			// the list has no rows.
			showsRows(Robolectric.buildActivity(FbFriendsListActivity.class).setup().get(), R.id.friends_list, 0);
		} finally {
			web.stop();
		}
	}
}
