package com.syrotor.pipemedia.appspecific;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syrotor.pipemedia.R;

/**
 * Opens the app's forums page in the browser, then closes.
 */
public class ColorForums extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.forums_url))));
		finish();
	}
}
