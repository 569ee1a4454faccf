/*
 * Shows a received photo from the local file path in Down_Img, decoded on the main thread with
 * BitmapFactory.decodeFile. A path that doesn't decode gives a null bitmap and so an empty image
 * view. Up finishes the screen; other menu items go unhandled.
 */
package com.syrotor.pipemedia.photos;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;

/**
 * A photo a contact shared, opened from the chat: the local file in Down_Img, full-screen.
 */
public class ShowFullImageReceiveActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_fullimage);
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Photos");
		((ImageView) findViewById(R.id.full_image)).setImageBitmap(
				BitmapFactory.decodeFile(getIntent().getStringExtra("Down_Img")));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		}
		return handled;
	}
}
