/*
 * Opens one pIpeMedia chat: the U_NAME extra becomes the action bar title, and a ChatPmFragment
 * fills the content area.
 */
package com.syrotor.pipemedia.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.fragments.ChatPmFragment;

/**
 * Hosts ChatPmFragment, handing it this activity's extras (USER_ID, U_NAME, CON_NAME, ACC_ID, TYPE, IMAGE) as
 * its arguments.
 */
public class ChatPmActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(getIntent().getStringExtra("U_NAME"));

		// Only on a fresh start, because after a recreation the fragment manager restores the
		// earlier ChatPmFragment with its arguments, and adding another would stack a second copy.
		if (savedInstanceState == null) {
			ChatPmFragment fragment = new ChatPmFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
