/*
 * Fetches one album feed and turns each entry into a photo with id, title, first thumbnail URL and
 * content source. hasAlbum and hasAlbum_NoAuth differ only in whether they send the GoogleLogin
 * Authorization header; each returns true once parsing completes and false on any error. Photos
 * accumulate in album_photos, which getAlbumPhotos returns itself, so a second load appends to the
 * first.
 */
package com.syrotor.pipemedia.photos;

import android.util.Log;

import com.syrotor.pipemedia.items.PicasaAlbumPhotos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one Picasa Web Albums album (GData feed, JSON) of a user: hasAlbum with the ClientLogin
 * token, hasAlbum_NoAuth for a public album. Each loads the album's photos for getAlbumPhotos.
 * Blocking; run it in the background.
 */
public class PicasaAlbumExists {

	private static final String TAG = PicasaAlbumExists.class.getSimpleName();
	private final int[] timeout = new int[]{3, 10};
	private String auth, name, id;
	/**
	 * Entries parsed before an error stay in the list even when load returns false.
	 */
	private ArrayList<PicasaAlbumPhotos> album_photos = new ArrayList<PicasaAlbumPhotos>();

	public PicasaAlbumExists(String auth, String name, String id) {
		this.auth = auth;
		this.name = name;
		this.id = id;
	}

	public boolean hasAlbum() {
		return load(Collections.singletonMap("Authorization", "GoogleLogin auth=" + auth));
	}

	public boolean hasAlbum_NoAuth() {
		return load(null);
	}

	public ArrayList<PicasaAlbumPhotos> getAlbumPhotos() {
		return album_photos;
	}

	private boolean load(Map<String, String> headers) {
		// name and id are joined into the path without URL encoding.
		String url = "https://picasaweb.google.com/data/feed/api/user/" + name + "/albumid/" + id
				+ "?alt=json&kind=photo";
		try {
			JSONObject feed = new JSONObject(new MyData().GetRequest(url, headers, timeout)).getJSONObject("feed");
			JSONArray entries = feed.getJSONArray("entry");
			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				PicasaAlbumPhotos photo = new PicasaAlbumPhotos();
				// GData JSON keeps each text value under "$t"; the thumbnail is the first of
				// media$thumbnail.
				photo.setPhoto_Id(entry.getJSONObject("gphoto$id").getString("$t"));
				photo.setPhoto_Name(entry.getJSONObject("title").getString("$t"));
				photo.setPhoto_Thumbnail(entry.getJSONObject("media$group").getJSONArray("media$thumbnail")
						.getJSONObject(0).getString("url"));
				photo.setPhoto_Url(entry.getJSONObject("content").getString("src"));
				album_photos.add(photo);
			}
			return true;
		} catch (Exception e) {
			Log.i(TAG, "album " + id + ": " + e);
			return false;
		}
	}
}
