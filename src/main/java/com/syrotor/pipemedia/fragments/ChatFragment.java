/*
 * Shows one chat conversation and sends new messages over XMPP. onCreate reads the contact's
 * details from the fragment arguments, gets the connection for the account, and opens the chat
 * data source. onViewCreated attaches a MessageAdapter and starts a CursorLoader that lists stored
 * messages for the contact, oldest first. Sending a message pushes it to the connection, rewrites
 * the contact's chat summary row, and inserts the message through the content resolver. The
 * options menu and the right slide menu only launch other activities, and an ad banner is placed
 * below the text input.
 */
package com.syrotor.pipemedia.fragments;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.adapters.MessageAdapter;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.database.ChatsDataSource;
import com.syrotor.pipemedia.googlemaps.MapsSections;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.miscellaneousapps.AgeCalculatorActivity;
import com.syrotor.pipemedia.miscellaneousapps.DigitalClockActivity;
import com.syrotor.pipemedia.miscellaneousapps.FbBirthdaysActivity;
import com.syrotor.pipemedia.miscellaneousapps.Pc_StartActivity;
import com.syrotor.pipemedia.news.NewsMainActivity;
import com.syrotor.pipemedia.pages.PagesMainActivity;
import com.syrotor.pipemedia.photos.PhotosMainActivity;
import com.syrotor.pipemedia.recording.AudioRecordActivity;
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

/**
 * Acts as its own loader callback, send-button listener, slide-menu listener and ad listener, so
 * all of these are handled by the methods below.
 */
public class ChatFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener ,SlideMenuInterface.OnRightSlideMenuItemClickListener,AdListener{

	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";
	/** Tag used on log messages. */
	private static final String THIS_FILE = "MessageFragment";
	/**
	 * Id passed to initLoader; reusing the same id lets the LoaderManager reconnect to an existing
	 * loader instead of creating a new one.
	 */
	private static final int TUTORIAL_LIST_LOADER = 1;

	private DfpAdView adView;
	private MessageAdapter mAdapter;
	private XMPPConnection connection;
	private EditText bodyInput;
	private Button sendButton;
	/**
	 * Filled from the arguments in onCreate; full_to is both the message recipient and the key for
	 * the loader query and the summary row.
	 */
	private String full_to, to, con_image, con_type, con_name, acc_id;
	private RightSlideMenu RightSlidemenu;

	public static final int PHOTOS_MENU = 2;
	public static final int AUDIO_MENU = 3;
	public static final int VIDEO_MENU = 4;
	public static final int MAPS_MENU = 5;
	public static final int PAGES_MENU = 6;
	public static final int NEWS_MENU = 7;

	private ChatsDataSource chat_source;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu is never called.
		setHasOptionsMenu(true);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, before any view exists, so onCreateView can give it an id and
		// layout rules.
		adView = new DfpAdView(getActivity(), AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
		adView.setAdListener(this);
	
		full_to = getArguments().getString("USER_ID");
		to = getArguments().getString("U_NAME");
		con_image = getArguments().getString("IMAGE");
		con_type = getArguments().getString("TYPE");
		con_name = getArguments().getString("CON_NAME");
		// Keeps only the part before the first '@', so "name@server" becomes "name"; a value
		// without '@' is left as it is.
		if(to != null && to.contains("@"))
		to = to.split("@")[0];
		
		acc_id = getArguments().getString("ACC_ID");
		Log.i(THIS_FILE, "Con nameee == " + con_name);
		Log.i(THIS_FILE, "ACC_ID == " + acc_id);

		connection = XMPPLogic.getInstance().getConnection(acc_id);
		chat_source = new ChatsDataSource(getActivity());
		// Opened here and closed in onDestroy, so sendMessage may use it for as long as the
		// fragment exists.
		chat_source.open();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.activity_chat, container, false);

		RightSlidemenu = (RightSlideMenu) v.findViewById(R.id.rightslideMenu);
		RightSlidemenu.init(getActivity(), this, 333);

		RightSlidemenu.setHeaderImage(R.drawable.pm);

		bodyInput = (EditText) v.findViewById(R.id.embedded_text_editor);
		sendButton = (Button) v.findViewById(R.id.send_button);
	
		RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.compose_main);
		RelativeLayout edittext_layout = (RelativeLayout) v.findViewById(R.id.bottom_panel);
		// A fixed id is needed so the input panel's ABOVE rule can refer to the banner; onClick
		// checks for the same id.
		adView.setId(111);
		adView.loadAd(new AdRequest());
		 
		RelativeLayout.LayoutParams text_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The input panel sits directly above the banner, and the banner is aligned to the
		// parent's bottom, so the banner always stays under the text field.
		text_lp.addRule(RelativeLayout.ABOVE, adView.getId());
		edittext_layout.setLayoutParams(text_lp);

		RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		add_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(add_lp);

		layout.addView(adView);
		
		return v;
	}

	
	@Override
	public void onReceiveAd(Ad ad) {
		
	}


	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		 // Only logs the error code; no retry is made here.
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
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Refreshes the slide menu's contents each time before showing it.
		menu.add(R.string.Right_slide)
		.setIcon(R.drawable.slide_button)
		.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				RightSlidemenu.Refresh();
				RightSlidemenu.show();
				return true;
			}
		})
		.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		// These overflow items use the ids declared above, which onOptionsItemSelected matches to
		// open each activity.
		menu.add(0, PHOTOS_MENU, 0, "Photos").setIcon(R.drawable.app_photos).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, AUDIO_MENU, 0, "Audio").setIcon(R.drawable.app_audio).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, VIDEO_MENU, 0, "Video").setIcon(R.drawable.app_video).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, MAPS_MENU, 0, "Maps").setIcon(R.drawable.app_maps).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, PAGES_MENU, 0, "Pages").setIcon(R.drawable.app_pages).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(0, NEWS_MENU, 0, "News").setIcon(R.drawable.app_news).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	}
	
	/**
	 * Returns true for the six ids it handles; any other item is passed to the superclass and its
	 * result is returned.
	 */
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean result = true;
		 switch (item.getItemId()) {
         case PHOTOS_MENU: {
             startActivity(new Intent(getActivity(), PhotosMainActivity.class));
             break;
         }
         case AUDIO_MENU: {
             startActivity(new Intent(getActivity(), AudioRecordActivity.class));
             break;
         }
         case VIDEO_MENU: {
             startActivity(new Intent(getActivity(), VideoMainActivity.class));
             break;
         }
         case MAPS_MENU: {
        	 startActivity(new Intent(getActivity(), MapsSections.class));
        	 
             break;
         }
         case PAGES_MENU: {
        	 startActivity(new Intent(getActivity(), PagesMainActivity.class));
        	 
             break;
         }
         case NEWS_MENU: {
        	 startActivity(new Intent(getActivity(), NewsMainActivity.class));
        	 
             break;
         }
         
         default:
             result = super.onOptionsItemSelected(item);
     }
		return result;
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i(THIS_FILE, "onViewCreated");
		getListView().setDivider(null);
		// Placed here because onCreateView has already assigned sendButton by the time this runs.
		sendButton.setOnClickListener(this);

		// The adapter starts with no cursor and gets its data when onLoadFinished delivers one.
		mAdapter = new MessageAdapter(getActivity(), null);

		setListAdapter(mAdapter);

		// Prepare the loader. Either re-connect with an existing one,
		// or start a new one.
		getLoaderManager().initLoader(TUTORIAL_LIST_LOADER, null, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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

	/**
	 * Returns an empty bundle when from is null; otherwise it holds the keys "_from" and
	 * "_fullfrom".
	 */
	public static Bundle getArguments(String from, String fromFull) {
		Bundle bundle = new Bundle();
		if (from != null) {
			bundle.putString("_from", from);
			bundle.putString("_fullfrom", fromFull);

		}

		return bundle;
	}

	
	private void sendMessage() {
		// Text is trimmed, so input of only spaces sends and stores nothing, although the field is
		// still cleared below.
		final String text = bodyInput.getText().toString().trim();
		if (!text.equals("")){
			Message msg = new Message(full_to, Message.Type.chat);
			msg.setBody(text);
		
			// A send that fails with IllegalStateException only shows a toast, and the message is
			// still stored locally after it.
			try {
				connection.sendPacket(msg);
			} catch (IllegalStateException e) {
				Toast.makeText(getActivity(), "Not connected server", Toast.LENGTH_SHORT).show();
			}

			// When a row for full_to already exists, it is deleted and created again, so the
			// stored row carries this message's text and date.
			boolean isAv = chat_source.CheckItem(full_to);

			Log.i(THIS_FILE, " ***chat message*** full_to " + full_to);
			Log.i(THIS_FILE, " ***chat message*** to" + to);
			Log.i(THIS_FILE, " ***chat message*** acc_id " + acc_id);
			Log.i(THIS_FILE, " ***chat message*** con_type " + con_type);
			Log.i(THIS_FILE, " ***chat message*** con_name " + con_name);
			long date = System.currentTimeMillis();
			if (!isAv) {
				Log.i(THIS_FILE, " Insert");
				
				// With no short name, full_to is passed in both name positions.
				if(to==null){
					chat_source.createChat(full_to, full_to, acc_id, con_image, con_type, date, text, con_name);
				}else{
					chat_source.createChat(to, full_to, acc_id, con_image, con_type, date, text, con_name);
				}
			} else {
				Log.i(THIS_FILE, " deleet");
				chat_source.deleteRow(full_to);

				Log.i(THIS_FILE, " Insert");
				if(to==null){
					chat_source.createChat(full_to, full_to, acc_id, con_image, con_type, date, text, con_name);
				}else{
					chat_source.createChat(to, full_to, acc_id, con_image, con_type, date, text, con_name);
				}
			}

			// Built with the direction "SEND" and the same timestamp as the summary row.
			ChatMessage chat_message = new ChatMessage(to, full_to, acc_id, text, "CHAT", date, "PIPEMEDIA", "SEND");

			// Insert the message to the content provider

			Log.i(THIS_FILE, "Content values");
			getActivity().getContentResolver().insert(ChatMessage.MESSAGE_URI,chat_message.getContentValues());

		}
		// Runs whether or not anything was sent.
		bodyInput.setText("");

	}

	public void onClick(View v) {
		final int clickedId = v.getId();
		if (clickedId == R.id.send_button) {
			sendMessage();
		}
		// Asks for a new ad when the clicked view has the id given to the banner.
		if(clickedId == 111){
			if (adView != null) {
				adView.loadAd(new AdRequest());
			}
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// This is called when a new Loader needs to be created.

		Log.i(THIS_FILE, "************Content Changes ***********"
				+ full_to);
		// Selects only rows whose _fullfrom equals full_to, sorted by _date ascending, so the
		// newest message is shown last.
		CursorLoader cursorLoader = new CursorLoader(getActivity(),
				ChatMessage.MESSAGE_URI, null, "_fullfrom=?",
				new String[] { full_to }, "_date ASC");
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		// The loader owns the cursor, so the old one returned by swapCursor is not closed here.
		mAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader closes the cursor.
		mAdapter.swapCursor(null);

	}

	@Override
	public void onRightSlideMenuItemClick(int itemId) {
		// Every case except 118 finishes the hosting activity after starting the new one, and ids
		// that do not match any case do nothing.
		switch (itemId) {
		case 101:
			startActivity(new Intent(getActivity(), AccountsActivity.class));
			getActivity().finish();
			break;
		
		case 111:
			startActivity(new Intent(getActivity(),
					AgeCalculatorActivity.class));
			getActivity().finish();
			break;
		case 112:
			startActivity(new Intent(getActivity(),
					DigitalClockActivity.class));
			getActivity().finish();
			break;
		case 113:
			startActivity(new Intent(getActivity(),
					FbBirthdaysActivity.class));
			getActivity().finish();
			break;

		case 114:
			startActivity(new Intent(getActivity(),
					Pc_StartActivity.class));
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
			startActivity(new Intent(getActivity(), AppDemo.class));
			break;

		default:
			break;
		}

	}

}
