/*
 * Shows one group chat room as three tabs: the room's chat, its occupants and the contacts that
 * can be invited. All three tabs get the same extras bundle as their fragment arguments. Each uses
 * AccountsActivity.TabListener with keepView true, so switching tabs hides and shows the fragments
 * without tearing down their views.
 */
package com.syrotor.pipemedia.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.fragments.GroupChat;
import com.syrotor.pipemedia.fragments.PmContactsFragment;
import com.syrotor.pipemedia.fragments.RoomOccupentsFragment;

/**
 * One group chat room: the chat, its occupants and the contacts to invite, as tabs. The intent's extras
 * (ROOM_NAME, ROOM_JID, ACC_ID, ROOM_NOTIFY) are each tab's arguments.
 */
public class GroupChatActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One bundle serves as the title source and as the arguments of all three fragments.
		Bundle extras = getIntent().getExtras();

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(extras.getString("ROOM_NAME"));
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// keepView true hides the fragment rather than detaching it, so the room chat keeps its
		// view and content while another tab is open.
		ab.addTab(ab.newTab().setText(R.string.tab_room_chat)
				.setTabListener(new AccountsActivity.TabListener(this, GroupChat.class, extras, true)));
		ab.addTab(ab.newTab().setText(R.string.tab_room_occupants)
				.setTabListener(new AccountsActivity.TabListener(this, RoomOccupentsFragment.class, extras, true)));
		ab.addTab(ab.newTab().setText(R.string.tab_room_invite)
				.setTabListener(new AccountsActivity.TabListener(this, PmContactsFragment.class, extras, true)));
	}
}
