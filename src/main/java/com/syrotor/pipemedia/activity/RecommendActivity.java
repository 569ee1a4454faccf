package com.syrotor.pipemedia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrotor.pipemedia.R;

/**
 * Recommends the app to friends: hands a recommendation text with the app's market link to the
 * app the user picks, then closes.
 */
public class RecommendActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.recommend_text));
		startActivity(Intent.createChooser(i, getString(R.string.recommend_title)));
		finish();
	}
}
