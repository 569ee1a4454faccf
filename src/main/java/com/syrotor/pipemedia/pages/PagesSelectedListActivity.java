/*
 * Sets up the action bar with a logo, an up arrow and the title " Add Pages ", then places
 * PagesFragment as the whole content. The up arrow closes this activity.
 */
package com.syrotor.pipemedia.pages;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.fragments.PagesFragment;

/**
 * Hosts PagesFragment, where a Facebook page, a Twitter name or a YouTube channel is added to the
 * saved pages.
 */
public class PagesSelectedListActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" Add Pages ");

		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores it and a second add would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new PagesFragment()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		// Any other item is reported as not handled here.
		return false;
	}
}
