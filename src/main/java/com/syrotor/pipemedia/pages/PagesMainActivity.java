/*
 * Shows the user's saved pages from the local page database in one list, grouped under Facebook,
 * Twitter and Youtube headers. On first launch it seeds three fixed pages and records that in
 * shared preferences. onCreate and RefreshPages follow the same steps: read every page through
 * UpdatePagesData, sort each one by its type string into the three lists, and wrap each list in
 * its own section adapter. A tapped row opens PagesDataActivity for that page. A long press
 * deletes an added page, or explains that a fixed one cannot be deleted. The add button opens
 * PagesSelectedListActivity, and the list is rebuilt when it returns.
 */
package com.syrotor.pipemedia.pages;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.AddedFixedpagesAdapter;
import com.syrotor.pipemedia.adapters.SeparatedListAdapter;
import com.syrotor.pipemedia.database.PageDataSource;
import com.syrotor.pipemedia.items.PageInfo;
import com.syrotor.pipemedia.items.TotalPageInfo;

import java.util.ArrayList;

public class PagesMainActivity extends SherlockFragmentActivity {

	private static final String TAG = PagesMainActivity.class.getSimpleName();

	/**
	 * Every page read from the database; the three lists below hold the subsets that are shown.
	 */
	private ArrayList<PageInfo> pages_arry;
	private ArrayList<PageInfo> pages_facebook;
	private ArrayList<PageInfo> pages_twiter;
	private ArrayList<PageInfo> pages_youtube;

	SeparatedListAdapter separate_adapter;

	private ListView pages_listview;

	private PageDataSource pages_db;

	/**
	 * Holds only the flag that records whether the default pages have been seeded.
	 */
	private SharedPreferences Prefs_accs;
	private SharedPreferences.Editor Pref_editor;

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Set when the context menu is built and read when a menu item is chosen, so both callbacks
	 * act on the same long-pressed row.
	 */
	private PageInfo selected_page;

	private static final String Shared_Pref = "_Log_Prefs";
	private static final String Pages_Added = "pages_added";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pages_main);

		// The offline dialog does not stop onCreate, so the list is still built behind it; its
		// only button leaves the screen.
		if (!isOnline()) {
			alert();
		}

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		// Enables the up arrow; onOptionsItemSelected handles its android.R.id.home click by
		// finishing.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" List of Pages ");

		pages_db = new PageDataSource(this);
		pages_db.open();

		pages_listview = (ListView) findViewById(R.id.pages_list);
		pages_arry = new ArrayList<PageInfo>();
		pages_facebook = new ArrayList<PageInfo>();
		pages_twiter = new ArrayList<PageInfo>();
		pages_youtube = new ArrayList<PageInfo>();
		Prefs_accs = getSharedPreferences(Shared_Pref, MODE_PRIVATE);
		Pref_editor = Prefs_accs.edit();
		boolean add_State = Prefs_accs.getBoolean(Pages_Added, false);
		Log.i(TAG, "add=" + add_State);
		// Seed the fixed default pages on first launch only
		if (!add_State) {
			// The flag is committed before the three rows are created, so every later launch skips
			// this block and the defaults are not duplicated.
			Pref_editor.putBoolean(Pages_Added, true);
			Pref_editor.commit();
			pages_db.createPage("google", "GEN_FACEBOOK", "FIX");
			pages_db.createPage("google", "GEN_TWITTER", "FIX");
			pages_db.createPage("google", "GEN_YOUTUBE", "FIX");
		}

		// Replaces pages_arry with the database contents, so the empty list created above is
		// discarded.
		UpdatePagesData();

		// A page whose type is none of the six names matched here stays in pages_arry but lands in
		// no section, so it is never shown.
		for (int i = 0; i < pages_arry.size(); i++) {
			PageInfo page = pages_arry.get(i);
			Log.i(TAG, "Style=" + page.getPage_type());

			if (page.getPage_type().equals("GEN_FACEBOOK")
					|| page.getPage_type().equals("FACEBOOK")) {
				pages_facebook.add(page);
			} else if (page.getPage_type().equals("GEN_TWITTER")
					|| page.getPage_type().equals("TWITTER")) {
				pages_twiter.add(page);
			} else if (page.getPage_type().equals("GEN_YOUTUBE")
					|| page.getPage_type().equals("YOUTUBE")) {
				pages_youtube.add(page);
			}

		}

		// Sections appear in the order they are added, and each is headed by the string passed in.
		separate_adapter = new SeparatedListAdapter(this);

		AddedFixedpagesAdapter face_Adapter = new AddedFixedpagesAdapter(this,
				R.layout.row_acc_info, pages_facebook);
		separate_adapter.addSection("Facebook ", face_Adapter);

		AddedFixedpagesAdapter twiter_adapter = new AddedFixedpagesAdapter(
				this, R.layout.row_acc_info, pages_twiter);
		separate_adapter.addSection("Twitter ", twiter_adapter);

		AddedFixedpagesAdapter youtube_adapter = new AddedFixedpagesAdapter(
				this, R.layout.row_acc_info, pages_youtube);
		separate_adapter.addSection("Youtube ", youtube_adapter);

		pages_listview.setAdapter(separate_adapter);
		pages_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = view.getTag();
				// Rows whose view carries no tag are ignored; only tagged rows hold the
				// TotalPageInfo whose page is opened.
				if (obj != null) {

					TotalPageInfo total = (TotalPageInfo) view.getTag();
					PageInfo page_info = total.getLogged();
					String page_name = page_info.getPage_name();
					String page_type = page_info.getPage_type();
					call_url(page_name, page_type);
				}

			}

		});

		registerForContextMenu(pages_listview);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.pages_list) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The position counts every row in the combined adapter, so the adapter maps it back
			// to the PageInfo of the right section.
			selected_page = (PageInfo) separate_adapter.getItem(info.position);
			// Pages the user added are marked "ADD" and may be deleted; the seeded defaults are
			// marked "FIX" and show only a notice, with no menu items.
			if (selected_page.getPages_Add_Fix().equals("ADD")) {
				menu.setHeaderTitle(selected_page.getPage_name());
				menu.add(0, 1, 0, "Delete photo account");
				menu.add(0, 2, 1, "Cancel");
			} else if (selected_page.getPages_Add_Fix().equals("FIX")) {
				alert_fix(selected_page.getPage_name());
			}

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getGroupId() == 0) {
			// Item 2 ("Cancel") falls to the default case and does nothing; the menu just closes.
			switch (item.getItemId()) {
			case 1:
				// selected_page is the page stored when the menu was built.
				deletePage(selected_page);
				break;

			default:
				break;
			}
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Deletes the row and rebuilds the whole list, because each section adapter holds a list that
	 * was copied out of the database earlier.
	 */
	private void deletePage(PageInfo page) {
		pages_db.deletePage(page);
		RefreshPages();
	}

	/**
	 * Rebuilds all four lists and a new adapter from the database after a delete or a return from
	 * the page picker. The grouping rules repeat those in onCreate, so a change to the type names
	 * must be made in both places.
	 */
	private void RefreshPages() {
		pages_arry = new ArrayList<PageInfo>();
		pages_facebook = new ArrayList<PageInfo>();
		pages_twiter = new ArrayList<PageInfo>();
		pages_youtube = new ArrayList<PageInfo>();

		UpdatePagesData();

		for (int i = 0; i < pages_arry.size(); i++) {
			PageInfo page = pages_arry.get(i);

			if (page.getPage_type().equals("GEN_FACEBOOK")
					|| page.getPage_type().equals("FACEBOOK")) {
				pages_facebook.add(page);
			} else if (page.getPage_type().equals("GEN_TWITTER")
					|| page.getPage_type().equals("TWITTER")) {
				pages_twiter.add(page);
			} else if (page.getPage_type().equals("GEN_YOUTUBE")
					|| page.getPage_type().equals("YOUTUBE")) {
				pages_youtube.add(page);
			}

		}

		// A new adapter is set rather than notifying the old one, since all four lists were
		// recreated above.
		separate_adapter = new SeparatedListAdapter(this);

		AddedFixedpagesAdapter face_Adapter = new AddedFixedpagesAdapter(this,
				R.layout.row_acc_info, pages_facebook);
		separate_adapter.addSection("Facebook ", face_Adapter);

		AddedFixedpagesAdapter twiter_adapter = new AddedFixedpagesAdapter(
				this, R.layout.row_acc_info, pages_twiter);
		separate_adapter.addSection("Twitter ", twiter_adapter);

		AddedFixedpagesAdapter youtube_adapter = new AddedFixedpagesAdapter(
				this, R.layout.row_acc_info, pages_youtube);
		separate_adapter.addSection("Youtube ", youtube_adapter);

		pages_listview.setAdapter(separate_adapter);

	}

	/**
	 * Non-cancelable notice whose only button dismisses it; shown in place of a context menu for
	 * fixed pages.
	 */
	private void alert_fix(String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PagesMainActivity.this);
		builder.setTitle(name);
		builder.setMessage("This page will not allow to delete ");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * Non-cancelable: its only button opens the system wireless settings and finishes this
	 * activity.
	 */
	private void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PagesMainActivity.this);
		builder.setTitle("pIpeMedia");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		builder.setPositiveButton("Exit",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						PagesMainActivity.this
								.startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						PagesMainActivity.this.finish();
					}
				});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * An active network that is still connecting counts as online; no active network (null) counts
	 * as offline.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean result = true;
		// Only the up arrow is handled; false for any other id lets other handlers take the item.
		switch (item.getItemId()) {
		case android.R.id.home: {
			this.finish();
			break;
		}
		default:
			result = false;
		}
		return result;
	}

	/**
	 * All three branches start PagesDataActivity with the same two extras. For example, ("google",
	 * "TWITTER") passes Page_name "google" and Page_type "TWITTER". A type outside the six names
	 * starts nothing.
	 */
	protected void call_url(String page_name, String page_type) {

		if (page_type.equals("GEN_FACEBOOK")
				|| page_type.equals("FACEBOOK")) {
			Intent intent = new Intent(this, PagesDataActivity.class);
			intent.putExtra("Page_name", page_name);
			intent.putExtra("Page_type", page_type);
			startActivity(intent);
		} else if (page_type.equals("GEN_TWITTER")
				|| page_type.equals("TWITTER")) {
			Intent intent = new Intent(this, PagesDataActivity.class);
			intent.putExtra("Page_name", page_name);
			intent.putExtra("Page_type", page_type);
			startActivity(intent);
		} else if (page_type.equals("GEN_YOUTUBE")
				|| page_type.equals("YOUTUBE")) {
			Intent intent = new Intent(this, PagesDataActivity.class);
			intent.putExtra("Page_name", page_name);
			intent.putExtra("Page_type", page_type);
			startActivity(intent);
		}

	}

	/**
	 * Closes the database that onCreate opened; UpdatePagesData opens and closes it again around
	 * each read.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pages_db != null) {
			pages_db.close();
		}
	}

	/**
	 * Opens the database, copies all pages into pages_arry and closes it, so each read stands on
	 * its own connection.
	 */
	private void UpdatePagesData() {
		pages_db.open();
		pages_arry = pages_db.getAllPages();
		pages_db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add("AddPages")
				.setIcon(R.drawable.add_sign)
				.setOnMenuItemClickListener(

				new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(com.actionbarsherlock.view.MenuItem item) {
						Intent intent = new Intent(PagesMainActivity.this,
								PagesSelectedListActivity.class);
						// Opens the page picker with request code 1; onActivityResult reads the
						// list again when it returns.
						startActivityForResult(intent, 1);

						return true;
					}
				}).setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker may have added pages, whatever result it closed with.
		if (requestCode == 1) {
			RefreshPages();
		}
	}

}
