/*
 * Shows the user's recent chats from a local database in a list under a banner ad, and opens the
 * matching chat screen when a row is tapped. On creation it checks connectivity and, if offline,
 * shows a blocking dialog that sends the user to wireless settings. onCreateView opens the data
 * source and builds the first adapter. onResume and deleteChat re-query it and swap in a fresh
 * adapter. A long press records the chosen chat in Selected_Chat, which the context menu's delete
 * item then removes.
 */
package com.syrotor.pipemedia.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockListFragment;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.ChatActivity;
import com.syrotor.pipemedia.activity.ChatPmActivity;
import com.syrotor.pipemedia.adapters.RecentChatAdapter;
import com.syrotor.pipemedia.database.ChatsDataSource;
import com.syrotor.pipemedia.items.ChatsInfo;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.util.ArrayList;

/**
 * Listens both for ad lifecycle callbacks and for view clicks, which reload the banner.
 */
public class RecentChatFragment extends SherlockListFragment implements AdListener, View.OnClickListener {

	private static final String TAG = RecentChatFragment.class.getSimpleName();

	public final static int ADD_MENU = 2;
	public static final int APPS_MENU = 3;
	private AppPreferences app_preferences;
	private ListView listview;
	private ArrayList<ChatsInfo> chat_list;
	private ChatsDataSource data;
	/**
	 * Set by onCreateContextMenu and read by deleteChat, so it carries the long-pressed chat
	 * across the menu's open and close.
	 */
	ChatsInfo Selected_Chat;
	private DfpAdView adView;
	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";

	RecentChatAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "********** onCreate *********");
		// The offline dialog is raised before any view exists, so it shows over whatever the
		// activity displays.
		if (!isOnline()) {
			alert();
		}
		chat_list = new ArrayList<ChatsInfo>();
		app_preferences = new AppPreferences(getActivity());
	}

	@Override
	public void onClick(View view) {
		// Show the Google DoubleClick ad.
		if (adView != null) {
			// A null check is needed because onClick can arrive before onCreateView has built the
			// ad view.
			adView.loadAd(new AdRequest());
		}
	}

	@Override
	public void onReceiveAd(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		String message = String.format("onFailedToReceiveAd (%s)", error);
		Log.d(TAG, message);
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d(TAG, "onPresentScreen");

	}

	@Override
	public void onDismissScreen(Ad ad) {
		Log.d(TAG, "onDismissScreen");

	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d(TAG, "onLeaveApplication");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated without a parent, so the layout params set below are the ones that
		// take effect inside the RelativeLayout.
		View view = inflater.inflate(R.layout.fragment_chats, null);
		Log.i(TAG, "********** onCreateView *********");
		listview = (ListView) view.findViewById(android.R.id.list);
		// Create the adView.
		adView = new DfpAdView(getActivity(), AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
		adView.setAdListener(this);

		RelativeLayout rl_layout = (RelativeLayout) view.findViewById(R.id.chats_main_layout);

		// The id only has to be unique within this layout, because the list's BELOW rule refers to
		// it.
		adView.setId(222);
		adView.loadAd(new AdRequest());

		RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Placing the list below the ad keeps the banner from covering the first rows.
		add_lp.addRule(RelativeLayout.BELOW, adView.getId());
		listview.setLayoutParams(add_lp);

		// Add the adView to it
		rl_layout.addView(adView);

		// The data source is opened here, closing an earlier view's, and the last is closed in
		// onDestroy. onResume and the delete path both query it, so they need a view to have been
		// created.
		if (data != null)
			data.close();
		data = new ChatsDataSource(getActivity());
		data.open();
		chat_list = data.getAllChats();

		mAdapter = new RecentChatAdapter(getActivity(), R.layout.row_recent_chat, chat_list);
		listview.setAdapter(mAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding the adapter from a fresh query picks up chats added while the fragment was
		// off screen.
		chat_list = data.getAllChats();
		mAdapter = new RecentChatAdapter(getActivity(), R.layout.row_recent_chat, chat_list);
		listview.setAdapter(mAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This closes the last data source opened in onCreateView.
		data.close();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so listview is already set when it is registered for long
		// presses.
		registerForContextMenu(listview);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo amenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The long-pressed entry is kept in a field so deleteChat can use it after the menu
		// closes. A null item leaves the previous selection in place.
		Object item = mAdapter.getItem(amenuInfo.position);
		if (item != null) {
			ChatsInfo con_item = (ChatsInfo) item;
			Selected_Chat = con_item;

		}
		menu.setHeaderTitle(Selected_Chat.getCon_UserName());
		// Ids 1 and 2 in group 0 are the values onContextItemSelected switches on, so changing
		// them here means changing them there too.
		menu.add(0, 1, 0, "Delete ");
		menu.add(0, 2, 1, "Cancel");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Items outside group 0, or with other ids, fall through to the superclass unhandled.
		if (item.getGroupId() == 0) {
			switch (item.getItemId()) {
			case 1:
				Log.i(TAG, " ********onCreateContextMenu******* 11111111");
				deleteChat();
				break;
			case 2:
				Log.i(TAG, " ********onCreateContextMenu******* 22222222");
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	private void deleteChat() {
		// The list is re-read after the delete, and a new adapter is set so that the row
		// disappears from the screen.
		data.deleteChat(Selected_Chat);
		chat_list = data.getAllChats();
		mAdapter = new RecentChatAdapter(getActivity(), R.layout.row_recent_chat, chat_list);
		listview.setAdapter(mAdapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The chat is taken from the row view's tag rather than from position, so a row without a
		// tag is ignored.
		Object obj = v.getTag();
		if (obj != null) {
			ChatsInfo con_info = (ChatsInfo) v.getTag();
			// The contact is stored in preferences before the chat screen starts, so that screen
			// can read it.
			app_preferences.setChatContact(con_info.getCon_userid());
			Log.i(TAG, "Type = " + con_info.getType());
			// Two type values open ChatActivity and "SIP" opens ChatPmActivity, all with the same
			// six bundle keys. Any other type does nothing.
			if (con_info.getType().equals("FACEBOOK")) {

				Intent intent = new Intent(getActivity(), ChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACC_ID", con_info.getCon_senderid());
				bundle.putString("U_NAME", con_info.getCon_name());
				bundle.putString("USER_ID", con_info.getCon_userid());
				bundle.putString("CON_NAME", con_info.getCon_UserName());
				bundle.putString("TYPE", con_info.getType());
				bundle.putString("IMAGE", con_info.getCon_img());
				Log.i(TAG, "ACC_ID = " + con_info.getCon_senderid());
				Log.i(TAG, "JID = " + con_info.getCon_userid());
				Log.i(TAG, "U_name = " + con_info.getCon_name());
				intent.putExtras(bundle);
				startActivity(intent);

			} else if (con_info.getType().equals("GOOGLE")) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACC_ID", con_info.getCon_senderid());
				bundle.putString("U_NAME", con_info.getCon_name());
				bundle.putString("USER_ID", con_info.getCon_userid());
				bundle.putString("TYPE", con_info.getType());
				bundle.putString("CON_NAME", con_info.getCon_UserName());
				bundle.putString("IMAGE", con_info.getCon_img());
				Log.i(TAG, "getCon_UserName***** = " + con_info.getCon_UserName());
				Log.i(TAG, "getCon_name***** = " + con_info.getCon_name());
				intent.putExtras(bundle);
				startActivity(intent);

			} else if (con_info.getType().equals("SIP")) {
				Intent intent = new Intent(getActivity(), ChatPmActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACC_ID", con_info.getCon_senderid());
				bundle.putString("U_NAME", con_info.getCon_name());
				bundle.putString("USER_ID", con_info.getCon_userid());
				bundle.putString("CON_NAME", con_info.getCon_UserName());
				bundle.putString("TYPE", con_info.getType());
				bundle.putString("IMAGE", con_info.getCon_img());
				Log.i(TAG, "Type = " + con_info.getType());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	private void alert() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("pIpeMedia");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		// The only button opens wireless settings and then finishes the host activity, so the user
		// leaves this screen rather than continuing offline.
		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
				getActivity().finish();
			}

		});
		// Because the dialog cannot be cancelled, Back cannot skip the choice.
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(
				android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection that is still being set up counts as online. No active network, or a
		// disconnected one, counts as offline.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	protected void Alert_Dialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("pIpeMedia");
		// Because this dialog cannot be cancelled, the user must answer Yes or No. Yes removes
		// every stored chat through the data source.
		alertDialogBuilder.setMessage(" Are you sure you want delete recent chat list ?:").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						data.removeAll();
					}
				})

				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
}
