/*
 * Feeds GalleryActivity two PNG files through a content provider registered under the media store
 * authority, then checks that the grid lists both and that a tapped one opens full size.
 */
package com.syrotor.pipemedia.photos;

import static com.syrotor.pipemedia.TestScreens.*;
import static com.syrotor.pipemedia.photos.PhotoScreens.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.syrotor.pipemedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	/** The device's media store, holding two pictures. */
	public static class DeviceImages extends ContentProvider {
		/**
		 * Set by the test before the provider is built; each path becomes one row.
		 */
		static String[] paths;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Answers any query with just the DATA column, whatever projection, selection or order
			// is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths)
				cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Writes a PNG that is width pixels wide and 10 high to a temp file and returns its path, the
	 * kind of value a media store DATA column holds.
	 */
	private static String picture(int width) throws Exception {
		File file = File.createTempFile("device", ".png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(png(width, 10));
		out.close();
		return file.getPath();
	}

	@Test
	public void thePhotosOnTheDeviceAreListedAndOneOpensFullSize() throws Exception {
		DeviceImages.paths = new String[] { picture(12), picture(34) };
		// Registering under MediaStore.AUTHORITY routes the gallery's media queries to
		// DeviceImages.
		Robolectric.buildContentProvider(DeviceImages.class).create(MediaStore.AUTHORITY);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		showsRows(gallery, R.id.gridView1, 2);
		// Row 1 is the 34-wide picture, so 34 is the width passed on.
		opensFullSize(tap(gallery, R.id.gridView1, 1), 34);
	}
}
