/*
 * Walks the Picasa flow against canned replies. ClientLogin yields the auth token, and the albums
 * list for alice shows one album. Tapping that album passes its name and the token to the album
 * grid. The grid shows two photos, and the first one opens full size.
 */
package com.syrotor.pipemedia.photos;

import static com.syrotor.pipemedia.TestScreens.*;
import static com.syrotor.pipemedia.photos.PhotoScreens.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.syrotor.pipemedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standins.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class PicasaPhotosTest {

	private static final String PICASA = "picasaweb.google.com";

	/**
	 * Builds one photo feed entry with the id, the title p plus id, a full-size src and one
	 * thumbnail URL, all under PICASA.
	 */
	private static String photo(String id) {
		return "{\"gphoto$id\":{\"$t\":\"" + id + "\"},\"title\":{\"$t\":\"p" + id + "\"},\"content\":{\"src\":\"https://"
				+ PICASA + "/f/" + id + ".png\"},\"media$group\":{\"media$thumbnail\":[{\"url\":\"https://" + PICASA + "/t/" + id + ".png\"}]}}";
	}

	@Test
	public void anAlbumOfTheAccountListsItsPhotosAndOneOpensFullSize() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			// The Auth line of this reply, picasa-auth, is the token checked on the album intent.
			web.put("www.google.com", "/accounts/ClientLogin", "text/plain", "SID=s\nLSID=l\nAuth=picasa-auth\n".getBytes());
			// One album, Trip, id 55, with two photos; its id selects the photo feed registered
			// next.
			web.put(PICASA, "/data/feed/api/user/alice?alt=json&kind=album", "application/json",
					"{\"feed\":{\"entry\":[{\"title\":{\"$t\":\"Trip\"},\"gphoto$id\":{\"$t\":\"55\"},\"gphoto$numphotos\":{\"$t\":\"2\"}}]}}".getBytes());
			web.put(PICASA, "/data/feed/api/user/alice/albumid/55?alt=json&kind=photo", "application/json",
					("{\"feed\":{\"entry\":[" + photo("1") + "," + photo("2") + "]}}").getBytes());
			// Only photo 1's full image is served, 40 by 20, so tapping cell 0 opens at width 40.
			web.put(PICASA, "/f/1.png", "image/png", png(40, 20));

			Intent open = new Intent(RuntimeEnvironment.getApplication(), PicasaAlbumsListActivity.class)
					.putExtra("Picasa_Name", "alice").putExtra("Picasa_Pass", "secret");
			PicasaAlbumsListActivity albums = Robolectric.buildActivity(PicasaAlbumsListActivity.class, open).setup().get();
			showsRows(albums, R.id.picasa_albums_list, 1);
			// Tapping the album row starts the grid with the album name and the login token.
			Intent album = tap(albums, R.id.picasa_albums_list, 0);
			assertEquals("Trip", album.getStringExtra("Album_Name"));
			assertEquals("picasa-auth", album.getStringExtra("Auth"));

			PicasaAlbumActivity grid = Robolectric.buildActivity(PicasaAlbumActivity.class, album).setup().get();
			showsRows(grid, R.id.gridView1, 2);
			opensFullSize(tap(grid, R.id.gridView1, 0), 40);
		} finally {
			web.stop();
		}
	}
}
