/*
 * Entry screen of the photo-crop feature: it sets up the action bar and right slide menu, and its
 * start button opens Pc_GalleryActivity. The action bar item opens the slide menu, whose item ids
 * onRightSlideMenuItemClick maps to other screens.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface;

/*
 * pc_start activity having pc button
 */
public class Pc_StartActivity extends SherlockFragmentActivity implements
		SlideMenuInterface.OnRightSlideMenuItemClickListener {

	/**
	 * Set in onCreate; the action bar item and onRightSlideMenuItemClick both use it afterwards.
	 */
	private RightSlideMenu RightSlidemenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_main);

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		// The up arrow is off, and this class has no handler for android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" PhotoCrop ");

		RightSlidemenu = (RightSlideMenu) findViewById(R.id.rightslideMenu);
		RightSlidemenu.init(this, this, 333);
		RightSlidemenu.setHeaderImage(R.drawable.pm);

		// Onclick listener for to go on gallery when start button click
		findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent i = new Intent(Pc_StartActivity.this,
						Pc_GalleryActivity.class);
				// This screen is not finished, so pressing back from the gallery returns here.
				startActivity(i);

			}
		});
	}

	/* Actionbar menu */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// SHOW_AS_ACTION_IF_ROOM puts the slide-menu item in the action bar when there is space
		// and in the overflow menu otherwise.
		MenuItem menuItem = menu.add(R.string.Right_slide)
				.setIcon(R.drawable.slide_button)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {

						RightSlidemenu.show();
						return true;
					}
				});

		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);

	}

	// When right slide menu item clicked then switch activity as per menu
	// button
	@Override
	public void onRightSlideMenuItemClick(int itemId) {
		// 114 points to this screen itself, so it only hides the menu. Ids 101, 111 to 113 and 115
		// to 117 start the chosen screen and finish this one, 118 to 121 keep it on the back
		// stack, and unknown ids do nothing.
		switch (itemId) {

		case 101:
			startActivity(new Intent(this, AccountsActivity.class));
			finish();
			break;
		case 111:
			startActivity(new Intent(this, AgeCalculatorActivity.class));
			finish();
			break;
		case 112:
			startActivity(new Intent(this, DigitalClockActivity.class));
			finish();
			break;
		case 113:
			startActivity(new Intent(this, FbBirthdaysActivity.class));
			finish();
			break;
		case 114:
			RightSlidemenu.hide();
			break;
		case 115:
			startActivity(new Intent(this, ColorForums.class));
			finish();
			break;
		case 116:
			startActivity(new Intent(this, RecommendActivity.class));
			finish();
			break;
		case 117:
			startActivity(new Intent(this, SupportEmail.class));
			finish();
			break;
		case 118:
			startActivity(new Intent(this, AppDemo.class));
			break;

		case 119:
			startActivity(new Intent(this, SpeedTestActivity.class));
			break;

		case 120:
			startActivity(new Intent(this, CurrencyConverterActivity.class));
			break;
		case 121:
			startActivity(new Intent(this, TimeZonesActivity.class));
			break;
		default:
			break;
		}

	}

}
