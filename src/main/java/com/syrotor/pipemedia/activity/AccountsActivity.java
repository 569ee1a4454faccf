package com.syrotor.pipemedia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.aws.AmazonClientManager;
import com.syrotor.pipemedia.fragments.GroupChatFragment;

/**
 * The app's home: the chat accounts, contacts, recent chats and group chats.
 */
public class AccountsActivity extends SherlockFragmentActivity {

	/** The S3 client settings that the other screens read (aws.S3 uses its client). */
	public static AmazonClientManager clientManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clientManager = new AmazonClientManager(getSharedPreferences("com.amazon.aws.demo.AWSDemo", MODE_PRIVATE));

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" Accounts ");
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ab.addTab(ab.newTab().setText(R.string.tab_group_chat)
				.setTabListener(new TabListener(this, GroupChatFragment.class, null)));
	}

	/**
	 * Shows a tab's fragment (made with the given arguments on its first selection) and hides it when
	 * another tab is selected.
	 */
	public static class TabListener implements ActionBar.TabListener {
		private final FragmentActivity activity;
		private final Class<? extends Fragment> fragmentClass;
		private final Bundle args;
		private Fragment fragment;

		public TabListener(FragmentActivity activity, Class<? extends Fragment> fragmentClass, Bundle args) {
			this.activity = activity;
			this.fragmentClass = fragmentClass;
			this.args = args;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			if (fragment == null) {
				fragment = Fragment.instantiate(activity, fragmentClass.getName(), args);
				ft.add(android.R.id.content, fragment, fragmentClass.getSimpleName());
			} else {
				ft.show(fragment);
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			if (fragment != null)
				ft.hide(fragment);
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	}
}
