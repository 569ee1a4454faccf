package com.syrotor.pipemedia.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import com.syrotor.pipemedia.fragments.ChatAccountsFragment;
import com.syrotor.pipemedia.fragments.ContactsFragment;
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
		addTab(ab, " Accounts ", ChatAccountsFragment.class);
		addTab(ab, " Contacts ", ContactsFragment.class);
		addTab(ab, " Chats ", RecentChatFragment.class);
	}

	private void addTab(ActionBar ab, String title, final Class<? extends Fragment> fragment) {
		ab.addTab(ab.newTab().setText(title).setTabListener(new ActionBar.TabListener() {
			private Fragment shown;

			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				if (shown == null) {
					shown = Fragment.instantiate(AccountsActivity.this, fragment.getName());
					ft.add(android.R.id.content, shown);
				} else {
					ft.attach(shown);
				}
			}

			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
				ft.detach(shown);
			}

			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		}));
	}
}
