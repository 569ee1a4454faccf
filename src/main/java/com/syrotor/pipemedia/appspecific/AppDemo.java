/*
 * Sets up the action bar, then fills a ViewPager with one DemoFragment per drawable in PAGES. The
 * pager adapter is anonymous and reads the array for both the page count and each page's picture.
 */
package com.syrotor.pipemedia.appspecific;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.fragments.DemoFragment;

/**
 * The app demo: one DemoFragment page for each demo picture, swiped in a ViewPager.
 */
public class AppDemo extends SherlockFragmentActivity {

	/**
	 * The array order is the swipe order, and its length is the number of pages.
	 */
	private static final int[] PAGES = { R.drawable.demo_1, R.drawable.demo_2, R.drawable.demo_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appdemo);

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" App Demo ");

		ViewPager pager = (ViewPager) findViewById(R.id.demo_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Positions run from 0 to PAGES.length − 1, so each index picks one picture.
				return DemoFragment.newInstance(PAGES[position]);
			}

			@Override
			public int getCount() {
				return PAGES.length;
			}
		});
	}
}
