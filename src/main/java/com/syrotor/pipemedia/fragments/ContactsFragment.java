/*
 * Shows the user's chat contacts from the app's contacts content provider as one list split into
 * an ONLINE and an OFFLINE section, with a banner ad above it and a right slide menu of extra
 * tools. UpdateContacts reads every provider row into ContactInfo objects and asks each account's
 * XMPP roster for the contact's presence to pick a section. It then sorts the online section by
 * state and installs a new SeparatedListAdapter. It runs on resume, after the view is built, from
 * refresh() and whenever the content observer sees the provider change. The context, preferences,
 * lists, adapter and ListView are static fields, so UpdateContacts needs onCreate and onCreateView
 * to have run first. Tapping a contact opens a chat screen, and long-pressing a SIP contact offers
 * to remove it from the roster and the provider.
 */
package com.syrotor.pipemedia.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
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
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.syrotor.pipemedia.AppPreferences;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.ChatActivity;
import com.syrotor.pipemedia.activity.ChatPmActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.adapters.ContactsOffLineAdapter;
import com.syrotor.pipemedia.adapters.ContactsOnLineAdapter;
import com.syrotor.pipemedia.adapters.SeparatedListAdapter;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.database.ChatsDataSource;
import com.syrotor.pipemedia.items.AccountInfo;
import com.syrotor.pipemedia.items.ContactInfo;
import com.syrotor.pipemedia.items.Contact_Item;
import com.syrotor.pipemedia.items.Contact_Provider;
import com.syrotor.pipemedia.items.NewInfo;
import com.syrotor.pipemedia.miscellaneousapps.AgeCalculatorActivity;
import com.syrotor.pipemedia.miscellaneousapps.CurrencyConverterActivity;
import com.syrotor.pipemedia.miscellaneousapps.DigitalClockActivity;
import com.syrotor.pipemedia.miscellaneousapps.FbBirthdaysActivity;
import com.syrotor.pipemedia.miscellaneousapps.Pc_StartActivity;
import com.syrotor.pipemedia.miscellaneousapps.SpeedTestActivity;
import com.syrotor.pipemedia.miscellaneousapps.TimeZonesActivity;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface;
import com.syrotor.pipemedia.xmpp.XMPPLogic;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * Acts as its own listener for slide menu items, banner ad events, view clicks and the cursor
 * loader.
 */
public class ContactsFragment extends SherlockListFragment implements
		SlideMenuInterface.OnRightSlideMenuItemClickListener, AdListener, View.OnClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {

	protected static final String TAG = ContactsFragment.class.getSimpleName();
	/**
	 * Context captured in onCreate; the static list-building methods use it for queries and
	 * adapters, so they can only run after onCreate.
	 */
	private static Context activity;
	/**
	 * SIP account name set by updateAccounts; its part before "@" selects the XMPP connection in
	 * getConnection and deleteContact.
	 */
	private String Pm_Acc_name;
	private static AppPreferences app_preferences;

	/**
	 * All provider rows from the last UpdateContacts; replaced on every rebuild.
	 */
	private static ArrayList<ContactInfo> Contacts_array;
	/**
	 * Online section (states 0, 1 and 3, or Facebook "available"), sorted by state before display.
	 */
	private static ArrayList<ContactInfo> on_Con_Jid;
	/**
	 * Offline section: every other contact whose presence was found.
	 */
	private static ArrayList<ContactInfo> off_Con_Jid;

	private XMPPConnection connection;

	/**
	 * Both ids are offset from Menu.FIRST; only APPS_MENU is handled here, and ADD_MENU goes to
	 * the superclass.
	 */
	public static final int ADD_MENU = Menu.FIRST + 1;
	public static final int APPS_MENU = Menu.FIRST + 2;
	private static final int TUTORIAL_LIST_LOADER = 1;

	/**
	 * Accounts whose login flag in preferences is set, rebuilt by updateAccounts.
	 */
	private static ArrayList<AccountInfo> Accounts_list;
	private RightSlideMenu RightSlidemenu;

	private DfpAdView adView;
	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";

	/**
	 * Replaced on each rebuild; onCreateContextMenu looks positions up in it.
	 */
	private static SeparatedListAdapter con_adapter;

	/**
	 * Set when the context menu opens and read later by deleteContact.
	 */
	private String Selected_Contact;
	private String Selected_Contact_title;

	private static ListView list_view;
	private ChatsDataSource chat_source;
	private StringsContentObserver ContactsObserver;

	/**
	 * Registers the observer on the application context with descendants included, so changes to
	 * any URI under CONTACTS_URI trigger a rebuild; onDestroy unregisters it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "***********onResume*********************");
		setHasOptionsMenu(true);
		activity = getActivity();
		app_preferences = new AppPreferences(getActivity());
		ContactsObserver = new StringsContentObserver(messageHandler);
		getActivity()
				.getApplicationContext()
				.getContentResolver()
				.registerContentObserver(Contact_Provider.CONTACTS_URI, true,
						ContactsObserver);
	}

	@Override
	public void onResume() {
		// Rebuilds on every resume so the sections reflect the roster's current presence.
		super.onResume();
		Log.i(TAG, "***********onResume*********************");
		UpdateContacts();

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "***********onPause*********************");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "***********onStart*********************");

	}

	/**
	 * Public hook that lets other code rebuild the list.
	 */
	public void refresh() {

		UpdateContacts();
	}

	@Override
	public void onClick(View view) {
		// Any click routed here asks for a fresh ad once the banner exists.
		if (adView != null) {
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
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

	/**
	 * Order matters: list_view must be found before UpdateContacts sets its adapter, and
	 * updateAccounts must run before getConnection so Pm_Acc_name is set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_contacts, null);
		Log.i(TAG, "****** onCreateView************==== *****");
		RightSlidemenu = (RightSlideMenu) v.findViewById(R.id.rightslideMenu);
		RightSlidemenu.init(getActivity(), this, 333);
		RightSlidemenu.setHeaderImage(R.drawable.pm);
		list_view = (ListView) v.findViewById(android.R.id.list);
		
		// The banner is built in code and added to the inner layout, not inflated from the layout
		// file.
		adView = new DfpAdView(getActivity(), AdSize.BANNER,
				AD_UNIT_STANDARD_BANNER);
		adView.setAdListener(this);
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.contacts_inner_layout);
		// The id lets the BELOW rule in add_lp refer to the banner.
		adView.setId(111);
		adView.loadAd(new AdRequest());
		// place the contact list below the banner
		RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	
			add_lp.addRule(RelativeLayout.BELOW, adView.getId());
		
			list_view.setLayoutParams(add_lp);
		layout.addView(adView);
		// Starts a loader on the same URI and sort order that UpdateContacts queries directly.
		getLoaderManager().initLoader(TUTORIAL_LIST_LOADER, null, this);	
		chat_source = new ChatsDataSource(getActivity());
		// Opened here and closed in onDestroy.
		chat_source.open();
		app_preferences = new AppPreferences(getActivity());

		updateAccounts();
		UpdateContacts();
		getConnection();
		return v;
	}

	/**
	 * Uses the part of the SIP account name before "@", so "name@host" looks up "name"; without
	 * "@" the lookup gets null. Leaves connection unchanged when no SIP account is known.
	 */
	private void getConnection() {
		if (Pm_Acc_name != null) {
			String new_acc_id = null;
			if (Pm_Acc_name.contains("@")) {
				new_acc_id = Pm_Acc_name.split("@")[0];
			}
			connection = XMPPLogic.getInstance().getConnection(new_acc_id);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerForContextMenu(list_view);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		String type = null;
		// The position counts rows across the whole separated list, so it indexes con_adapter
		// directly.
		AdapterView.AdapterContextMenuInfo amenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Object item = con_adapter.getItem(amenuInfo.position);
		if (item != null) {
			ContactInfo con_item = (ContactInfo) item;
			type = con_item.getType();
			Selected_Contact = con_item.getCon_userid();
			Selected_Contact_title = con_item.getCon_name();
			// The header shows only the part before "@", so "name@host" becomes "name".
			if (Selected_Contact_title.contains("@")) {
				Selected_Contact_title = Selected_Contact_title.split("@")[0];
			}
		}
		// Only SIP contacts get a menu: Delete (id 1) and Cancel (id 2), both in group 0.
		if (type.equals("SIP")) {

			menu.setHeaderTitle(Selected_Contact_title);
			menu.add(0, 1, 0, "Delete Contact");
			menu.add(0, 2, 1, "Cancel");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Id 1 deletes the selected contact and id 2 does nothing; either way the call falls
		// through to the superclass.
		if (item.getGroupId() == 0) {
			switch (item.getItemId()) {

			case 1:
				Log.i(TAG, " ********onCreateContextMenu******* 11111111");
				deleteContact();
				break;
			case 2:
				Log.i(TAG, " ********onCreateContextMenu******* 22222222");
				// cancel
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Sends an "unsubscribed" presence to the contact first. Then, only if the roster holds the
	 * contact, removes the roster entry and its provider row by jid. A failed roster removal is
	 * logged and the provider row is still deleted.
	 */
	private void deleteContact() {

		String new_acc_id = null;
		if (Pm_Acc_name.contains("@")) {
			new_acc_id = Pm_Acc_name.split("@")[0];
		}
		connection = XMPPLogic.getInstance().getConnection(new_acc_id);

		Presence response = new Presence(Presence.Type.unsubscribed);
		response.setTo(Selected_Contact);
		connection.sendPacket(response);

		Roster roster = connection.getRoster();
		// A contact missing from the roster keeps its provider row and only gets a log line.
		if (roster.contains(Selected_Contact)) {
			Log.i(TAG, " contact contains ");
			try {
				RosterEntry entry = roster.getEntry(Selected_Contact);
				roster.removeEntry(entry);
				Log.i("Acc = ", " contact deleted");
			} catch (XMPPException e) {
				e.printStackTrace();
			}

			activity.getApplicationContext().getContentResolver()
					.delete(Contact_Provider.CONTACTS_URI, "_jid=?",
							new String[] { Selected_Contact });

		} else {
			Log.i("Acc = ", " not available ");

		}

	}

	/**
	 * Loads every stored account and keeps those whose type has its login flag set in preferences.
	 */
	private void updateAccounts() {
		boolean Sip_State = app_preferences.getSip_LogState_State();
		boolean g_State = app_preferences.getGmail_LogState_State();
		boolean f_State = app_preferences.getFb_LogState_State();

		Accounts_list = new ArrayList<AccountInfo>();

		AccountDataSource accounts_data = new AccountDataSource(getActivity());
		accounts_data.open();
		ArrayList<AccountInfo> _Accounts_list = accounts_data.getAllAccounts();
		accounts_data.close();
		for (AccountInfo acc : _Accounts_list) {

			if (acc.getAcc_Type().equals("SIP")) {
				// Set for every SIP account whatever the SIP login flag says, so with several SIP
				// rows the last one wins.
				Pm_Acc_name = acc.getAcc_Name();
				if (Sip_State) {
					Accounts_list.add(acc);
				}
			}
			if (acc.getAcc_Type().equals("GOOGLE")) {

				if (g_State) {
					Accounts_list.add(acc);
				}
			}
			if (acc.getAcc_Type().equals("FACEBOOK")) {

				if (f_State) {
					Accounts_list.add(acc);
				}
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

		// Both items show in the action bar when there is room.
		menu.add(0, ADD_MENU, 0, "Add").setIcon(R.drawable.plus_sign)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, APPS_MENU, 0, "Apps").setIcon(R.drawable.slide_button)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// Anything but Apps goes to the superclass; Apps opens the right slide menu.
		if (item.getItemId() != APPS_MENU)
			return super.onOptionsItemSelected(item);
		RightSlidemenu.show();
		return true;
	}

	/**
	 * The OK button has an empty handler, so pressing it just closes the dialog.
	 */
	protected void EntersipAccount() {

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("pIpeMedia Account not login ");
		alert.setMessage("pIpeMedia account is not login first you want login pIpeMedia account");
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();

	}

	/**
	 * Flow: query every contact row by name, convert it, place each contact by presence, sort the
	 * online part, then build a two-section adapter and set it on the list. The whole adapter and
	 * both lists are new each call.
	 */
	private static void UpdateContacts() {

		Contacts_array = new ArrayList<ContactInfo>();
		on_Con_Jid = new ArrayList<ContactInfo>();
		off_Con_Jid = new ArrayList<ContactInfo>();

		Cursor c = activity.getApplicationContext().getContentResolver()
				.query(Contact_Provider.CONTACTS_URI, null, null, null, "_name ASC");
		// GettingAllContacts closes the cursor, so c must not be used after this.
		Contacts_array = GettingAllContacts(c);
		Sorting(Contacts_array);
		con_adapter = new SeparatedListAdapter(activity);

		Thread t = new Thread() {
			@Override
			public void run() {
				// Sorts on a worker thread, but the join below makes the caller wait, so the
				// effect is the same as sorting in place.
				Collections.sort(on_Con_Jid, new CustomComparator());

			}
		};

		t.start();
		// the adapter and the list read on_Con_Jid only once it is sorted
		try {
			t.join();
		} catch (InterruptedException e) {
		}
		ContactsOnLineAdapter  On_Adapter = new ContactsOnLineAdapter(
				activity, R.layout.row_contacts, on_Con_Jid);
		// The header carries the section size, e.g. three online contacts give "ONLINE (3)".
		con_adapter.addSection("ONLINE (" + on_Con_Jid.size() + ")",
				On_Adapter);
		ContactsOffLineAdapter  Off_Adapter = new ContactsOffLineAdapter (
				activity, R.layout.row_contacts, off_Con_Jid);
		con_adapter.addSection("OFFLINE (" + off_Con_Jid.size() + ")",
				Off_Adapter);

		list_view.setAdapter(con_adapter);

		
	}

	

	/**
	 * Puts each contact of a logged-in type into one section. GOOGLE and SIP use the numeric
	 * state: 0, 1 and 3 go online and anything else offline. FACEBOOK uses the presence type name
	 * instead and does not store a state. Types whose login flag is off appear in neither section.
	 */
	private static void Sorting(ArrayList<ContactInfo> list) {
		boolean G_state = app_preferences.getGmail_LogState_State();
		boolean Fb_State = app_preferences.getFb_LogState_State();
		boolean Sip_State = app_preferences.getSip_LogState_State();
		int state;
		String status;
		for (ContactInfo con : list) {
			if (con.getType().equals("GOOGLE")) {
				if (G_state) {
					// Skips a contact already in the online list, so it is not looked up or added
					// twice.
					if (!(on_Con_Jid.contains(con))) {
						// GOOGLE looks up the connection by the full account id. For example, a
						// contact whose roster presence is away gives state 1 and lands online
						// with its status message.
						state = retrieveState(con.getCon_accId(),
								con.getCon_userid());
						status = retrieveStatusMessage(con.getCon_accId(),
								con.getCon_userid());

						con.setCon_status_state(state);
						con.setCon_Status_Msg(status);
						if (state == 0 || state == 1 || state == 3) {
							on_Con_Jid.add(con);
						} else {
							off_Con_Jid.add(con);
						}
					}

				}
			}
			if (con.getType().equals("FACEBOOK")) {
				if (Fb_State) {
					String presence_type = StatusForFB(con);
					// A null result means the connection or presence was missing; the contact is
					// then left out of both sections.
					if (presence_type == null) {
						continue;
					} else if (presence_type.equals("available")) {
						on_Con_Jid.add(con);
					} else {
						off_Con_Jid.add(con);
					}

				}
			}
			if (con.getType().equals("SIP")) {
				if (Sip_State) {
					if (!(on_Con_Jid.contains(con))) {
						// the SIP connection is registered under the part of the account before "@"
						String sip_acc = con.getCon_accId().split("@")[0];
						state = retrieveState(sip_acc,
								con.getCon_userid());
						status = retrieveStatusMessage(sip_acc,
								con.getCon_userid());

						con.setCon_status_state(state);
						con.setCon_Status_Msg(status);
						if (state == 0 || state == 1 || state == 3) {
							on_Con_Jid.add(con);
						} else {
							off_Con_Jid.add(con);
						}
					}
				}
			}

		}

	}

	/**
	 * Returns the roster presence's status text for userID on the account's connection. A missing
	 * connection or presence raises an NPE that is caught, and a null status is also mapped to "",
	 * so callers always get a non-null string.
	 */
	public static String retrieveStatusMessage(String Acc_Id, String userID) {
		XMPPConnection connection = XMPPLogic.getInstance()
				.getConnection(Acc_Id);
		String userStatus;

		try {
			userStatus = connection.getRoster().getPresence(userID).getStatus();
		} catch (NullPointerException e) {
			Log.e("Invalid connection or user in retrieveStatus() - NPE", ""
					+ e);
			userStatus = "";
		}
		if (userStatus == null)
			userStatus = "";

		return userStatus;
	}

	/**
	 * Returns the enum name of the contact's presence type, such as "available" or "unavailable",
	 * or null when the connection or presence is missing.
	 */
	private static String StatusForFB(ContactInfo con) {
		String acc = con.getCon_accId();
		final XMPPConnection _connection = XMPPLogic.getInstance()
				.getConnection(acc);
		String status;
		try {
			Roster roster = _connection.getRoster();
			status = roster.getPresence(con.getCon_userid()).getType().name();

		} catch (NullPointerException e) {
			Log.e("retrieveState(): Invalid connection or user - NPE", "" + e);
			status = null;

		}
		return status;
	}

	/**
	 * Keeps the offline value 5 when the connection or presence is missing; otherwise it maps the
	 * presence's mode and availability with the overload below.
	 */
	public static int retrieveState(String Acc_Id, String userID) {
		XMPPConnection con = XMPPLogic.getInstance().getConnection(Acc_Id);
		int userState = 5;

		try {
			Presence userFromServer = con.getRoster().getPresence(userID);
			userState = retrieveState(userFromServer.getMode(),
					userFromServer.isAvailable());
		} catch (NullPointerException e) {
			Log.e("retrieveState(): Invalid connection or user - NPE", "" + e);
		}

		return userState;
	}

	// 0 = online, 1 = away, 3 = do not disturb, 5 = offline
	public static int retrieveState(Presence.Mode userMode, boolean isOnline) {
		// The mode is checked before availability, so dnd gives 3 even for an available user. A
		// null or chat mode with isOnline true gives 0, and a null mode with isOnline false stays
		// 5.
		int userState = 5;

		if (userMode == Presence.Mode.dnd)
			userState = 3;
		else if (userMode == Presence.Mode.away
				|| userMode == Presence.Mode.xa)
			userState = 1;
		else if (isOnline)
			userState = 0;

		return userState;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the chat source that onCreateView opened, and ends the observer that onCreate
		// registered.
		chat_source.close();
		getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(ContactsObserver);
	}

	/**
	 * Reads the tapped row's tag as a Contact_Item and stores its online flag and user id in
	 * preferences before opening a chat. FACEBOOK and GOOGLE open ChatActivity and SIP opens
	 * ChatPmActivity. Any other type only updates the preferences.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Object obj = v.getTag();
		if (obj != null) {
			Contact_Item con_item = (Contact_Item) v.getTag();
			ContactInfo _con_info = con_item.getCon_info();
			boolean status = con_item.isOnline();
			
			app_preferences.setContactOnlineStatus(status);
			app_preferences.setChatContact(_con_info.getCon_userid());
			if (_con_info.getType().equals("FACEBOOK")) {

				// For FACEBOOK, U_NAME carries the user name and CON_NAME the display name; the
				// GOOGLE and SIP branches swap the two.
				Intent i = new Intent(getActivity(), ChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACC_ID", _con_info.getCon_accId());
				bundle.putString("U_NAME", _con_info.getCon_UserName());
				bundle.putString("CON_NAME", _con_info.getCon_name());
				bundle.putString("USER_ID", _con_info.getCon_userid());
				bundle.putString("TYPE", _con_info.getType());
				bundle.putString("IMAGE", _con_info.getCon_img());
				Log.i(TAG, "NAmeeeee = " + _con_info.getCon_UserName());
				i.putExtras(bundle);
				startActivity(i);
			} else if (_con_info.getType().equals("GOOGLE")) {

				Intent i = new Intent(getActivity(), ChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACC_ID", _con_info.getCon_accId());
				bundle.putString("U_NAME", _con_info.getCon_name());
				bundle.putString("CON_NAME", _con_info.getCon_UserName());
				bundle.putString("USER_ID", _con_info.getCon_userid());
				bundle.putString("TYPE", _con_info.getType());
				bundle.putString("IMAGE", _con_info.getCon_img());
				Log.i(TAG, "Type = " + _con_info.getType());
				i.putExtras(bundle);
				startActivity(i);
			} else if (_con_info.getType().equals("SIP")) {
				Intent i = new Intent(getActivity(), ChatPmActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACC_ID", _con_info.getCon_accId());
				bundle.putString("U_NAME", _con_info.getCon_name());
				bundle.putString("USER_ID", _con_info.getCon_userid());
				bundle.putString("CON_NAME", _con_info.getCon_UserName());
				bundle.putString("TYPE", _con_info.getType());
				bundle.putString("IMAGE", _con_info.getCon_img());
				Log.i(TAG, "Type = " + _con_info.getType());
				i.putExtras(bundle);
				startActivity(i);
			}

		}

	}

	/**
	 * The Yes handler is empty, so Yes only closes the dialog. setCancelable(false) means the back
	 * key cannot close it, so one of the buttons must be pressed.
	 */
	protected void AlertDialogdata(NewInfo news_info) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		alertDialogBuilder.setTitle(" pIpeMedia ");

		alertDialogBuilder
				.setMessage("You want to delete this news item ?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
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

	/**
	 * Ascending by state, so online (0) comes before away (1) and dnd (3). For example, 0 against
	 * 3 gives -3. States stay between 0 and 5, so the subtraction cannot overflow.
	 */
	public static class CustomComparator implements Comparator<ContactInfo> {
		@Override
		public int compare(ContactInfo o1, ContactInfo o2) {

			return o1.getCon_status_state() - o2.getCon_status_state();

		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.i(TAG, "************Content Changes ***********");
		return new CursorLoader(getActivity(), Contact_Provider.CONTACTS_URI,
				null, null, null, "_name ASC");
	}

	/**
	 * Wraps each row in a Contact_Provider, closes the cursor, then copies the fields into
	 * ContactInfo objects. Presence state is not set here; Sorting adds it. An empty cursor leaves
	 * moveToFirst false and isAfterLast true, so the result is an empty list.
	 */
	private static ArrayList<ContactInfo> GettingAllContacts(Cursor cursor) {
		ArrayList<Contact_Provider> con = new ArrayList<Contact_Provider>();
		Log.i(TAG, "*******all contacts*******" + cursor.getCount());
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Contact_Provider contact_Provider = new Contact_Provider(cursor);
			con.add(contact_Provider);
			cursor.moveToNext();
		}
		cursor.close();
		ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
		for (Contact_Provider _con : con) {
			ContactInfo contact_info = new ContactInfo();
			contact_info.setCon_accId(_con.getConAccName());
			contact_info.setCon_img(_con.getConImage());
			contact_info.setCon_name(_con.getConName());
			contact_info.setCon_userid(_con.getConId());
			contact_info.setCon_UserName(_con.getConUserName());
			contact_info.setType(_con.getConType());
			contact_info.setCon_Status_Msg(_con.getConStatusMsg());
			contacts.add(contact_info);

		}

		return contacts;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		Log.i(TAG, "*******onLoaderReset****************");
	}

	/**
	 * Item 101 hides the slide menu, and items 111 to 121 each open one tool activity; any other
	 * id is only logged.
	 */
	@Override
	public void onRightSlideMenuItemClick(int itemId) {
		Log.i(TAG, "Right=" + itemId);
		switch (itemId) {
		case 101:
			RightSlidemenu.hide();
			break;
		case 111:
			startActivity(new Intent(getActivity(), AgeCalculatorActivity.class));
			break;
		case 112:
			startActivity(new Intent(getActivity(), DigitalClockActivity.class));
			break;
		case 113:
			startActivity(new Intent(getActivity(), FbBirthdaysActivity.class));
			break;
		case 114:
			startActivity(new Intent(getActivity(), Pc_StartActivity.class));
			break;
		case 115:
			startActivity(new Intent(getActivity(), ColorForums.class));
			break;
		case 116:
			startActivity(new Intent(getActivity(), RecommendActivity.class));
			break;
		case 117:
			startActivity(new Intent(getActivity(), SupportEmail.class));
			break;
		case 118:
			startActivity(new Intent(getActivity(), AppDemo.class));
			break;
		case 119:
			startActivity(new Intent(getActivity(), SpeedTestActivity.class));
			break;
		case 120:
			startActivity(new Intent(getActivity(),
					CurrencyConverterActivity.class));
			break;
		case 121:
			startActivity(new Intent(getActivity(), TimeZonesActivity.class));
			break;

		}

	}
	
	
	/**
	 * Passes messages to the default handling; the observer uses it only as the thread onChange is
	 * delivered on.
	 */
	private static Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}

	};
	
	
	/**
	 * Non-static inner class; each provider change runs a full UpdateContacts on messageHandler's
	 * looper.
	 */
	class StringsContentObserver extends ContentObserver {

		public StringsContentObserver(Handler h) {
			super(h);

		}

		@Override
		public void onChange(boolean selfChange) {
			Log.d(TAG, "StringsContentObserver.onChange( " + selfChange + ")");
			UpdateContacts();
		}
	}

}
