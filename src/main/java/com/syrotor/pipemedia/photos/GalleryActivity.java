/*
 * Builds a grid from the file paths in the device's external image store. onCreate asks only for
 * the DATA column and turns each path into a file URI that serves as both thumbnail and full-size
 * URL, then hands the list to PicasaAlbumAdapter. A tap reads the photo from the tapped cell's tag
 * rather than from the list by position. It passes that photo's URL to ShowFullImageShareActivity,
 * which opens it with URL.openStream, so file URIs load the same way as web ones.
 */
package com.syrotor.pipemedia.photos;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.PicasaAlbumAdapter;
import com.syrotor.pipemedia.items.PicasaAlbumPhotos;

import java.io.File;
import java.util.ArrayList;

/**
 * "Your Photos": a grid of the images on the device (the media store's external images). Tapping
 * one opens it full-screen, from where it can be shared.
 */
public class GalleryActivity extends SherlockFragmentActivity {

	private GridView gridview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_album_grid);
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Your Photos");
		ArrayList<PicasaAlbumPhotos> photos = new ArrayList<PicasaAlbumPhotos>();
		// The query runs on the main thread with no selection or sort order, so it reads every
		// image row in the provider's own order; a null cursor leaves the grid empty.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PicasaAlbumPhotos photo = new PicasaAlbumPhotos();
				String url = Uri.fromFile(new File(cursor.getString(0))).toString();
				photo.setPhoto_Thumbnail(url);
				photo.setPhoto_Url(url);
				photos.add(photo);
			}
			cursor.close();
		}
		gridview = (GridView) findViewById(R.id.gridView1);
		gridview.setAdapter(new PicasaAlbumAdapter(this, R.layout.row_grid, photos));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A cell whose tag is null is ignored; otherwise the tag must be a
				// PicasaAlbumPhotos.
				Object obj = v.getTag();
				if (obj != null) {
					Intent i = new Intent(GalleryActivity.this, ShowFullImageShareActivity.class);
					i.putExtra("SHOW_IMAGE", ((PicasaAlbumPhotos) obj).getPhoto_url());
					startActivity(i);
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Up finishes this screen and returns to the one that started it; other items return false
		// and go unhandled.
		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		}
		return handled;
	}
}
