package com.syrotor.pipemedia.miscellaneousapps;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Lets the user pick an image from the gallery and hands its Uri on to Pc_CropImageActivity.
 * Back from the gallery returns to Pc_StartActivity.
 */
public class Pc_GalleryActivity extends SherlockFragmentActivity {

	private static final String TAG = Pc_GalleryActivity.class.getSimpleName();
	private static final int PICK_IMAGE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, PICK_IMAGE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			Log.i(TAG, "picked " + data.getData());
			Intent crop = new Intent(this, Pc_CropImageActivity.class);
			crop.setData(data.getData());
			startActivity(crop);
		}
		finish();
	}
}
