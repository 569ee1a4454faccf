package com.syrotor.pipemedia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syrotor.pipemedia.fragments.ChatAccountsFragment;
import com.syrotor.pipemedia.fragments.ContactsFragment;
import com.syrotor.pipemedia.fragments.GroupChatFragment;
import com.syrotor.pipemedia.fragments.RecentChatFragment;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.aws.AmazonClientManager;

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
		ab.addTab(ab.newTab().setText(" Accounts ").setTabListener(new TabListener(this, ChatAccountsFragment.class, null, false)));
		ab.addTab(ab.newTab().setText(" Contacts ").setTabListener(new TabListener(this, ContactsFragment.class, null, false)));
		ab.addTab(ab.newTab().setText(" Chats ").setTabListener(new TabListener(this, RecentChatFragment.class, null, false)));
		ab.addTab(ab.newTab().setText(R.string.tab_group_chat)
				.setTabListener(new TabListener(this, GroupChatFragment.class, null, false)));
	}

	/**
	 * Shows a tab's fragment (made with the given arguments on its first selection) and takes it away
	 * when another tab is selected: hidden with its view kept (keepView), or detached, so that its view,
	 * and the list it reads, is made anew when the tab comes back.
	 */
	public static class TabListener implements ActionBar.TabListener {
		private final FragmentActivity activity;
		private final Class<? extends Fragment> fragmentClass;
		private final Bundle args;
		private final boolean keepView;
		private Fragment fragment;

		public TabListener(FragmentActivity activity, Class<? extends Fragment> fragmentClass, Bundle args,
				boolean keepView) {
			this.activity = activity;
			this.fragmentClass = fragmentClass;
			this.args = args;
			this.keepView = keepView;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			if (fragment == null) {
				fragment = Fragment.instantiate(activity, fragmentClass.getName(), args);
				ft.add(android.R.id.content, fragment, fragmentClass.getSimpleName());
			} else if (keepView) {
				ft.show(fragment);
			} else {
				ft.attach(fragment);
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			if (fragment != null && keepView)
				ft.hide(fragment);
			else if (fragment != null)
				ft.detach(fragment);
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	}
}
