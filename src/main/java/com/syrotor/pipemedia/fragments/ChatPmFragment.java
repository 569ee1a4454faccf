/*
 * Shows one private XMPP conversation with a banner ad under the input panel. onCreate reads the
 * contact and account from the fragment arguments, gets the account's connection from XMPPLogic
 * and opens the chat summary store, which stays open until onDestroy. onViewCreated starts a
 * cursor loader over ChatMessage.MESSAGE_URI, filtered to this contact's full id and oldest first,
 * and hands each cursor to the list adapter. Sending a message sends an XMPP packet, rewrites the
 * contact's summary row and inserts the message at that same URI. Tapping a shared item opens a
 * viewer chosen by its type, and both menus start other sections of the app.
 */
package com.syrotor.pipemedia.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.WebView_ForAllShare;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.adapters.PmMessageAdapter;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.database.ChatsDataSource;
import com.syrotor.pipemedia.googlemaps.MapShareActivity;
import com.syrotor.pipemedia.googlemaps.MapsSections;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.miscellaneousapps.AgeCalculatorActivity;
import com.syrotor.pipemedia.miscellaneousapps.DigitalClockActivity;
import com.syrotor.pipemedia.miscellaneousapps.FbBirthdaysActivity;
import com.syrotor.pipemedia.miscellaneousapps.Pc_StartActivity;
import com.syrotor.pipemedia.news.NewsMainActivity;
import com.syrotor.pipemedia.pages.PagesDisplayRecieveActivity;
import com.syrotor.pipemedia.pages.PagesMainActivity;
import com.syrotor.pipemedia.pages.YoutubeDisplayRecieveActivity;
import com.syrotor.pipemedia.photos.PhotosMainActivity;
import com.syrotor.pipemedia.photos.ShowFullImageReceiveActivity;
import com.syrotor.pipemedia.recording.AudioRecordActivity;
import com.syrotor.pipemedia.recording.RecAudioDisplayActivity;
import com.syrotor.pipemedia.recording.RecVideoDisplayActivity;
import com.syrotor.pipemedia.recording.VideoMainActivity;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface;
import com.syrotor.pipemedia.xmpp.XMPPLogic;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatPmFragment extends  SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, SlideMenuInterface.OnRightSlideMenuItemClickListener, AdListener {

	private static final String THIS_FILE = "MessageFragment";
	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";
	/**
	 * Id of the single loader, used when initLoader is called in onViewCreated.
	 */
	private final static int TUTORIAL_LIST_LOADER = 1;

	// Menu Items id

	public static final int PHOTOS_MENU = 2;
	/**
	 * Item ids 2 to 7 are added in onCreateOptionsMenu and matched again in onOptionsItemSelected,
	 * so each pair must stay in step.
	 */
	public static final int AUDIO_MENU = 3;
	public static final int VIDEO_MENU = 4;
	public static final int MAPS_MENU = 5;
	public static final int PAGES_MENU = 6;
	public static final int NEWS_MENU = 7;

	private EditText bodyInput;
	private Button sendButton;

	/**
	 * Bare contact name: the U_NAME argument cut before its first "@".
	 */
	private String to;
	/**
	 * Full contact id from USER_ID. It is the packet recipient, the summary row key and the
	 * loader's filter value.
	 */
	private String full_to;
	/**
	 * ACC_ID cut before its first "@". The cut value is both the key for the connection lookup and
	 * the value stored with chats.
	 */
	private String acc_id;
	private String con_type;
	private String con_name;
	private String con_image;
	/**
	 * Set by ParseJSON and parsing, then read right after them in onListItemClick, so they only
	 * hold the last tapped item.
	 */
	private String url,title, type;


	/**
	 * Taken once in onCreate, so every send goes through the connection registered for acc_id at
	 * that moment.
	 */
	private XMPPConnection connection;

	private PmMessageAdapter mAdapter;

	/**
	 * Built in onCreate rather than onCreateView, so one ad view lives as long as the fragment and
	 * is moved into each new view.
	 */
	private DfpAdView adView;
	private ChatsDataSource chat_source;

	private RightSlideMenu RightSlidemenu;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needs a started activity, which onCreate provides. The ad is loaded later in
		// onCreateView.
		adView = new DfpAdView(getActivity(), AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
		adView.setAdListener(this);

		// USER_ID, U_NAME and ACC_ID must be present. contains is called on U_NAME and ACC_ID, and
		// the loader filters by USER_ID.
		full_to = getArguments().getString("USER_ID");
		to = getArguments().getString("U_NAME");
		// this contact imageURL
		con_image = getArguments().getString("IMAGE");
		 // type
		con_type = getArguments().getString("TYPE");
		con_name = getArguments().getString("CON_NAME");
		if (to.contains("@")) {
			to = to.split("@")[0];
		}
		Log.i(THIS_FILE, "Full TO == " + full_to);
		Log.i(THIS_FILE, "TO == " + to);
		Log.i(THIS_FILE, "IMAGEEEEE == " + con_image);
		Log.i(THIS_FILE, "TYPEEEEE == " + con_type);

		// Acc id
		acc_id = getArguments().getString("ACC_ID");
		Log.i(THIS_FILE, "ACC_ID == " + acc_id);
		if (acc_id.contains("@")) {
			acc_id = acc_id.split("@")[0];
		}
		Log.i(THIS_FILE, "ACC_ID == " + acc_id);

		// The connection must already be registered under the stripped id. sendMessage uses it
		// without a check.
		connection = XMPPLogic.getInstance().getConnection(acc_id);

		chat_source = new ChatsDataSource(getActivity());
		// Opened here and closed in onDestroy, so it stays usable for sends made during the
		// fragment's whole life.
		chat_source.open();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.activity_pm_chat, container, false);

		RightSlidemenu = (RightSlideMenu) v.findViewById(R.id.rightslideMenu);
		// Passes this fragment as the listener, so the slide menu's item clicks arrive in
		// onRightSlideMenuItemClick.
		RightSlidemenu.init(getActivity(), this, 333);
		RightSlidemenu.setHeaderImage(R.drawable.pm);


		bodyInput = (EditText) v.findViewById(R.id.embedded_text_editor);
		sendButton = (Button) v.findViewById(R.id.send_button);

		final RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.pm_activityRoot);

		final RelativeLayout edittext_layout = (RelativeLayout) v.findViewById(R.id.pm_bottom_panel);

		// The id 111 is what the panel's ABOVE rule points at. It is also checked in onClick to
		// reload the ad.
		adView.setId(111);
		adView.loadAd(new AdRequest());

		// These new params replace the panel's params from the layout, so the ABOVE rule is its
		// only placement rule.
		RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		text_lp.addRule(RelativeLayout.ABOVE, adView.getId());
		edittext_layout.setLayoutParams(text_lp);

		RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The ad sits at the bottom of the root and the input panel stacks above it. The list's
		// own place comes from the layout file.
		add_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(add_lp);

		// The ad view outlives a view of this fragment, so it leaves the earlier view first.
		if (adView.getParent() != null)
			((ViewGroup) adView.getParent()).removeView(adView);
		layout.addView(adView);

		// The keyboard is hidden before the options menu opens.
		v.findViewById(R.id.options_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(bodyInput.getWindowToken(), 0);
				getActivity().openOptionsMenu();
			}
		});

		return v;
	}

	@Override
	public void onReceiveAd(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// Failures are only logged. No retry is scheduled here.
		String message = String.format("onFailedToReceiveAd (%s)", error);
		Log.d(THIS_FILE, message);

	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d(THIS_FILE, "onPresentScreen");

	}

	@Override
	public void onDismissScreen(Ad ad) {
		Log.d(THIS_FILE, "onDismissScreen");

	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d(THIS_FILE, "onLeaveApplication");

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		Log.i(THIS_FILE, "shared item click");
		// Only rows whose tag is set are handled. Any non-null tag is assumed to be a
		// PmMessageListItemViews, and other tags would fail at the cast.
		final Object obj = v.getTag();

		if (obj != null) {

			final PmMessageAdapter.PmMessageListItemViews shared_info = (PmMessageAdapter.PmMessageListItemViews) v.getTag();

			Log.i(THIS_FILE, " Tyep = " + shared_info.getData());
			Log.i(THIS_FILE, "***********type is  ********" + shared_info.getType());

			// The item type picks the viewer, and each viewer gets the raw data string under its
			// own extra key: Down_Img, Down_Map, Down_Audio, Down_video, DATA_URL or URL. An
			// unknown type does nothing.
			if (shared_info.getType().equals("photo")) {

				final Intent intent = new Intent(getActivity(), ShowFullImageReceiveActivity.class);
				intent.putExtra("Down_Img", shared_info.getData());
				startActivity(intent);

			} else if (shared_info.getType().equals("maps")) {

				final Intent intent = new Intent(getActivity(), MapShareActivity.class);
				intent.putExtra("Down_Map", shared_info.getData());
				startActivity(intent);

			} else if (shared_info.getType().equals("news")) {

				// Must run before the extras are read, because it fills url, title and type from
				// the item's JSON.
				ParseJSON(shared_info.getData());
				final Intent intent = new Intent(getActivity(), WebView_ForAllShare.class);
				intent.putExtra("URL", url);
				intent.putExtra("TITLE", title);
				intent.putExtra("TYPE", type);
				startActivity(intent);

			} else if (shared_info.getType().equals("pages_youtube") || shared_info.getType().equals("pages_fb") || shared_info.getType().equals("pages_twitter")) {

				// Sets the type field from the JSON "Type" key. The intents below send the item's
				// own type together with the unparsed data.
				parsing(shared_info.getData());

				Log.i("SharedMapsFragment", " Tyep = " + shared_info.getData());
				Log.i(" ******* item Type ******* ", shared_info.getType());
				if (shared_info.getType().equals("pages_youtube")) {
					final Intent intent = new Intent(getActivity(), YoutubeDisplayRecieveActivity.class);
					intent.putExtra("DATA_URL", shared_info.getData());
					intent.putExtra("TYPE", shared_info.getType());
					startActivity(intent);
				} else {

					final Intent intent = new Intent(getActivity(), PagesDisplayRecieveActivity.class);
					Log.i(" ******* item Type ******* ", shared_info.getType());
					intent.putExtra("TYPE", shared_info.type);
					intent.putExtra("URL", shared_info.getData());
					startActivity(intent);

				}
			} else if (shared_info.getType().equals("audio")) {

				final Intent intent = new Intent(getActivity(), RecAudioDisplayActivity.class);
				intent.putExtra("Down_Audio", shared_info.getData());
				startActivity(intent);

			} else if (shared_info.getType().equals("video")) {

				final Intent intent = new Intent(getActivity(), RecVideoDisplayActivity.class);
				intent.putExtra("Down_video", shared_info.getData());
				startActivity(intent);
			}

		}
	}

	private void parsing(String _data) {

		/**
		 * Parsing json data
		 * */

		try {
			final JSONObject obj = new JSONObject(_data);

			// A missing key or bad JSON is only printed, and type keeps its earlier value.
			type = obj.getString("Type");

		} catch (final JSONException e) {

			e.printStackTrace();

		}

	}

	/**
	 * parsing the news items json file
	 * */
	private void ParseJSON(String data) {

		try {

			// All three fields come from one JSON object. If any key is missing, the fields
			// assigned before the failure keep their new values and the rest keep their old ones.
			final JSONObject obj = new JSONObject(data);
			url = obj.getString("News URL");
			title = obj.getString("Subcategory");
			type = obj.getString("Main News Paper");

		} catch (final JSONException e) {

			e.printStackTrace();

		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

		// This item has no id and consumes its own click by returning true, so it never reaches
		// onOptionsItemSelected. Refresh runs before show so the menu opens with fresh contents.
		menu.add(R.string.Right_slide).setIcon(R.drawable.slide_button).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {

				RightSlidemenu.Refresh();
				RightSlidemenu.show();
				return true;

			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

	
		// All six items share group 0 and order 0, so they keep the order they are added in and
		// appear only in the overflow menu.
		menu.add(0, PHOTOS_MENU, 0, "Photos").setIcon(R.drawable.app_photos).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		menu.add(0, AUDIO_MENU, 0, "Audio").setIcon(R.drawable.app_audio).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		menu.add(0, VIDEO_MENU, 0, "Video").setIcon(R.drawable.app_video).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		menu.add(0, MAPS_MENU, 0, "Maps").setIcon(R.drawable.app_maps).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		menu.add(0, PAGES_MENU, 0, "Pages").setIcon(R.drawable.app_pages).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		menu.add(0, NEWS_MENU, 0, "News").setIcon(R.drawable.app_news).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports true for ids 2 to 7. Any other id, such as a home item, goes to the superclass.
		boolean handled = true;
		switch (item.getItemId()) {

		case PHOTOS_MENU:
			startActivity(new Intent(getActivity(), PhotosMainActivity.class));
			break;
		case AUDIO_MENU:
			startActivity(new Intent(getActivity(), AudioRecordActivity.class));
			break;
		case VIDEO_MENU:
			startActivity(new Intent(getActivity(), VideoMainActivity.class));
			break;
		case MAPS_MENU:
			startActivity(new Intent(getActivity(), MapsSections.class));
			break;
		case PAGES_MENU:
			startActivity(new Intent(getActivity(), PagesMainActivity.class));
			break;
		case NEWS_MENU:
			startActivity(new Intent(getActivity(), NewsMainActivity.class));
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Log.i(THIS_FILE, "onViewCreated");

		// Runs here and not in onCreateView, because the list view is only reachable once the view
		// exists.
		getListView().setDivider(null);

		sendButton.setOnClickListener(this);

		// Starts with no cursor. Rows appear once onLoadFinished swaps in the loader's result.
		mAdapter = new PmMessageAdapter(getActivity(), null);

		setListAdapter(mAdapter);
		// initLoader keeps an existing loader with id 1 across view recreation, so only a new
		// loader runs onCreateLoader.
		getLoaderManager().initLoader(TUTORIAL_LIST_LOADER, null, this);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Closes the store opened in onCreate. Nothing in this fragment uses chat_source after
		// this point.
		chat_source.close();
	}

	@Override
	public void onResume() {
		Log.d(THIS_FILE, "Resume compose message act");
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public static Bundle getArguments(String from, String fromFull) {
		// Writes the _from and _fullfrom keys only when from is non-null, so a null from gives an
		// empty bundle and fromFull is dropped.
		final Bundle bundle = new Bundle();
		if (from != null) {
			bundle.putString("_from", from);
			bundle.putString("_fullfrom", fromFull);
		}
		return bundle;
	}

	/**
	 * Method invoked when we have clicked on the send button
	 */
	private void sendMessage() {
		// Whitespace-only input counts as empty and sends nothing, but the field is cleared in
		// every case.
		final String text = bodyInput.getText().toString().trim();
		if (!text.equals("")) {
			final Message msg = new Message(full_to, Message.Type.chat);
			msg.setBody(text);
			// Send packet
			connection.sendPacket(msg);

			// One summary row is kept per contact: an existing row is deleted and recreated, so it
			// always holds the latest text and time.
			final boolean isAv = this.chat_source.CheckItem(full_to);
			Log.i(THIS_FILE, " ***chat message*** full_to " + full_to);
			Log.i(THIS_FILE, " ***chat message*** to" + to);
			Log.i(THIS_FILE, " ***chat message*** acc_id " + acc_id);
			Log.i(THIS_FILE, " ***chat message*** con_type " + con_type);
			Log.i(THIS_FILE, " ***chat message*** con_name " + con_name);
			// One timestamp is shared by the summary row and the stored message, so both carry the
			// same time.
			final long date = System.currentTimeMillis();
			if (!isAv) {

				Log.i(THIS_FILE, " Insert");

				// If there is no bare name, the full id is stored in the name column too.
				if (to == null) {
					chat_source.createChat(full_to, full_to, acc_id, con_image, con_type, date, text, con_name);
				} else {
					chat_source.createChat(to, full_to, acc_id, con_image, con_type, date, text, con_name);
				}

			} else {
				Log.i(THIS_FILE, " deleet");
				chat_source.deleteRow(full_to);
				Log.i(THIS_FILE, " Insert");

				if (to == null) {
					chat_source.createChat(full_to, full_to, acc_id, con_image, con_type, date, text, con_name);
				} else {
					chat_source.createChat(to, full_to, acc_id, con_image, con_type, date, text, con_name);
				}

			}

			// The packet is sent before anything is stored, so an exception from sendPacket leaves
			// the store and the list unchanged.
			final ChatMessage chat_message = new ChatMessage(to, full_to, acc_id, text, "CHAT", date, "PIPEMEDIA", "SEND");

			Log.i(THIS_FILE, "Content values");

			// The stored message has _fullfrom equal to full_to, which is the value the loader
			// filters on, so it belongs to this conversation's list.
			getActivity().getContentResolver().insert(ChatMessage.MESSAGE_URI, chat_message.getContentValues());
		}

		bodyInput.setText("");
	}

	@Override
	public void onClick(View v) {
		int clickedId = v.getId();
		if (clickedId == R.id.send_button) {
			sendMessage();
		}
		// Only reloads the ad for a view with id 111. In this fragment, onClick is registered only
		// on the send button.
		if (clickedId == 111 && adView != null) {
			adView.loadAd(new AdRequest());
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		Log.i(THIS_FILE, "************Content Changes ***********" + to);

		// The selection argument is full_to, so only messages of this one contact are loaded,
		// ordered by _date with the oldest first.
		final CursorLoader cursorLoader = new CursorLoader(getActivity(), // Parent
																			// activity
				ChatMessage.MESSAGE_URI, // Table to query
				null, // All columns
				"_fullfrom=?", // Messages of this conversation
				new String[] { full_to }, // Full contact id
				"_date ASC" // Oldest first
				);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor hands the new cursor to the adapter without closing the old one, which suits
		// a cursor owned by the loader.
		mAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Lets go of the cursor before the loader closes it, so the list never reads a closed
		// cursor.
		mAdapter.swapCursor(null);
	}

	@Override
	public void onRightSlideMenuItemClick(int itemId) {

		// These ids only come from the slide menu and do not overlap the options-menu ids. Each
		// case except 118 finishes the host activity after starting the new one, and unknown ids
		// are ignored.
		switch (itemId) {

		case 101:
			startActivity(new Intent(getActivity(), AccountsActivity.class));
			getActivity().finish();
			break;
		case 111:
			startActivity(new Intent(getActivity(), AgeCalculatorActivity.class));
			getActivity().finish();
			break;
		case 112:
			startActivity(new Intent(getActivity(), DigitalClockActivity.class));
			getActivity().finish();
			break;

		case 113:
			startActivity(new Intent(getActivity(), FbBirthdaysActivity.class));
			getActivity().finish();
			break;
		case 114:
			startActivity(new Intent(getActivity(), Pc_StartActivity.class));
			getActivity().finish();
			break;
		case 115:
			startActivity(new Intent(getActivity(), ColorForums.class));
			getActivity().finish();
			break;
		case 116:
			startActivity(new Intent(getActivity(), RecommendActivity.class));
			getActivity().finish();
			break;
		case 117:
			startActivity(new Intent(getActivity(), SupportEmail.class));
			getActivity().finish();
			break;
			
		case 118:
			// The host activity is kept here, so going back returns to this chat.
			startActivity(new Intent(getActivity(), AppDemo.class));
			break;

		}

	}

}
