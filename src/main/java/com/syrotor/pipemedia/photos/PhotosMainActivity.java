/*
 * Lists the photo accounts stored in the local database in one list, split into five titled
 * sections by each account's style string, and opens the matching viewer activity when a row is
 * tapped. onCreate opens the data source and reads the saved access token that Instagram pages
 * require. It then sorts every account into a per-service list and wraps each list in an adapter
 * added as a section. A long press stores the pressed account in selected_acc. The delete item
 * then removes that account from the database and rebuilds every section, and for the Flickr
 * account it also blanks the stored OAuth preferences. The data source stays open from onCreate
 * until onDestroy closes it.
 */
package com.syrotor.pipemedia.photos;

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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.PhotosAddedAdapter;
import com.syrotor.pipemedia.adapters.SeparatedListAdapter;
import com.syrotor.pipemedia.database.PhotosDataSource;
import com.syrotor.pipemedia.items.PhotoInfo;
import com.syrotor.pipemedia.items.TotalPhotoInfo;

import java.util.ArrayList;

public class PhotosMainActivity extends SherlockFragmentActivity {
	private ListView photos_list;
	
	/**
	 * Opened in onCreate and closed in onDestroy; every read and delete in this activity goes
	 * through it.
	 */
	private PhotosDataSource photo_data;
	/**
	 * photos_arry holds every stored account, and the other five lists are subsets of it by style;
	 * an account whose style matches none of the five strings stays in photos_arry but appears in
	 * no section.
	 */
	private ArrayList<PhotoInfo> photos_arry,photos_picasa,photos_fb,photos_instagram,photos_flicker,photos_gallery;
	/**
	 * Set when the context menu opens and read when "Delete photo account" is chosen, so a delete
	 * always acts on the row long-pressed last.
	 */
	private PhotoInfo selected_acc; 
	/**
	 * Read once in onCreate from the "AccessToken" key and null when that key is absent; call_url
	 * then shows the Instagram login dialog instead of opening Instagram pages. A token saved
	 * later is not seen until the activity is created again.
	 */
	private String accesstoken;
	SeparatedListAdapter separate_adapter;
	/**
	 * Preference file and keys that hold the Flickr login; deletePhotoAccount writes null to all
	 * four keys.
	 */
	public static final String PREFS_NAME = "flickrj-android-sample-pref";
	public static final String KEY_OAUTH_TOKEN = "flickrj-android-oauthToken";
	public static final String KEY_TOKEN_SECRET = "flickrj-android-tokenSecret";
	public static final String KEY_USER_NAME = "flickrj-android-userName";
	public static final String KEY_USER_ID = "flickrj-android-userId";

	private static final String TAG = PhotosMainActivity.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_main);
		
		// The offline check only shows the dialog; the rest of onCreate still runs behind it until
		// the user presses Exit.
		if(!isOnline())
		{
			alert();
		}
		SharedPreferences	prefs_accesstoken = getSharedPreferences("settings", MODE_PRIVATE);
		accesstoken = prefs_accesstoken.getString("AccessToken",null);
		
		// The data source must be opened before getAllPhotoAccs is called below.
		photo_data = new PhotosDataSource(this);
		photo_data.open();
		
		
		photos_list = (ListView) findViewById(R.id.photos_list);
		photos_arry = new ArrayList<PhotoInfo>();
		photos_picasa = new ArrayList<PhotoInfo>();
		photos_fb = new ArrayList<PhotoInfo>();
		photos_instagram = new ArrayList<PhotoInfo>();
		photos_flicker = new ArrayList<PhotoInfo>();
		photos_gallery = new ArrayList<PhotoInfo>();
	
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    ab.setDisplayShowHomeEnabled(true);
	    ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Photos");
		photos_arry = photo_data.getAllPhotoAccs();
		// Matching is exact and case-sensitive, and equals is called on getPhoto_Style(), so every
		// stored account needs a non-null style.
		for(int i=0;i<photos_arry.size();i++)
		{
			PhotoInfo photo = photos_arry.get(i);
			if(photo.getPhoto_Style().equals("instagram")){
				photos_instagram.add(photo);
			}
			else if(photo.getPhoto_Style().equals("picasa")){
				photos_picasa.add(photo);
			}
			else if(photo.getPhoto_Style().equals("facebook")){
				photos_fb.add(photo);
			}
			else if(photo.getPhoto_Style().equals("flicker")){
				photos_flicker.add(photo);
			}
			else if(photo.getPhoto_Style().equals("SharedPhotos")){
				photos_gallery.add(photo);
			}
		}
		// Sections are added in a fixed order: Instagram, Facebook, Picasa, Flickr, then the
		// user's own photos.
		separate_adapter= new SeparatedListAdapter(this);
		PhotosAddedAdapter instagram_adapter = new PhotosAddedAdapter(this, R.layout.row_acc_info,photos_instagram);
		separate_adapter.addSection(" Instagram Photos ", instagram_adapter);
		
		PhotosAddedAdapter fb_adapter = new PhotosAddedAdapter(this, R.layout.row_acc_info,photos_fb);
		separate_adapter.addSection(" Facebook Photos ", fb_adapter);
		
		PhotosAddedAdapter picasa_adapter = new PhotosAddedAdapter(this, R.layout.row_acc_info,photos_picasa);
		separate_adapter.addSection(" Picasa Photos ", picasa_adapter);
				
	    PhotosAddedAdapter flickr_adapter = new PhotosAddedAdapter(this, R.layout.row_acc_info,photos_flicker);
		separate_adapter.addSection(" Flickr Photos ", flickr_adapter);
				
		PhotosAddedAdapter gallery_adapter = new PhotosAddedAdapter(this, R.layout.row_acc_info,photos_gallery);
		separate_adapter.addSection(" Your Photos ", gallery_adapter);
		
		
		photos_list.setAdapter(separate_adapter);
		photos_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// section headers carry no tag
				Object obj = view.getTag();
				if(obj != null)
				{
					TotalPhotoInfo total = (TotalPhotoInfo)view.getTag();
					PhotoInfo item = total.getLogged();
					// The tag's logged account supplies the type, name and password that call_url
					// dispatches on.
					call_url(item.getPhoto_Type(),item.getPhoto_Name(),item.getPhoto_Pass());
				}
			}
			});
		// Makes a long press on the list call onCreateContextMenu with the list as v.
		registerForContextMenu(photos_list);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
		if(v.getId() == R.id.photos_list)
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			// The lookup uses the separate_adapter field, which RefreshPhotoAccounts replaces, so
			// the position always refers to the adapter currently shown.
			selected_acc = (PhotoInfo)separate_adapter.getItem(info.position);
			menu.setHeaderTitle(selected_acc.getPhoto_Name());
			menu.add(Menu.NONE, 1, Menu.NONE, "Delete photo account");
			menu.add(Menu.NONE, 2, Menu.FIRST, "Cancel");
			
		}		
}
@Override
public boolean onContextItemSelected(android.view.MenuItem item) {
	 // Only item 1 acts; Cancel (item 2) falls to default and the menu simply closes.
	 if (item.getGroupId() == Menu.NONE) {
		  switch (item.getItemId()) {
		  case 1:
		   deletePhotoAccount(selected_acc);
		   break;
		  default:
		   break;
		  }
		 }
		 return super.onContextItemSelected(item);
		}
	 /**
	  * Repeats onCreate's grouping with fresh lists and a new adapter, so the list shows what the
	  * database holds after a delete. Any change to the grouping or section order in onCreate must
	  * be made here too.
	  */
	 private void RefreshPhotoAccounts()
	 {
		 photos_arry = new ArrayList<PhotoInfo>();
			photos_picasa = new ArrayList<PhotoInfo>();
			photos_fb = new ArrayList<PhotoInfo>();
			photos_instagram = new ArrayList<PhotoInfo>();
			photos_flicker = new ArrayList<PhotoInfo>();
			photos_gallery = new ArrayList<PhotoInfo>();
			photos_arry = photo_data.getAllPhotoAccs();
			for(int i=0;i<photos_arry.size();i++)
			{
				PhotoInfo photo = photos_arry.get(i);
				if(photo.getPhoto_Style().equals("instagram")){
					photos_instagram.add(photo);
				}
				else if(photo.getPhoto_Style().equals("picasa")){
					photos_picasa.add(photo);
				}
				else if(photo.getPhoto_Style().equals("facebook")){
					photos_fb.add(photo);
				}
				else if(photo.getPhoto_Style().equals("flicker")){
					photos_flicker.add(photo);
				}
				else if(photo.getPhoto_Style().equals("SharedPhotos")){
					photos_gallery.add(photo);
				}
			}
			separate_adapter= new SeparatedListAdapter(this);
			PhotosAddedAdapter instagram_adapter = new PhotosAddedAdapter(this, R.layout.row_acc_info,photos_instagram);
			separate_adapter.addSection(" Instagram Photos ", instagram_adapter);
			
			PhotosAddedAdapter fb_adapter = new PhotosAddedAdapter(this, R.layout.row_acc_info,photos_fb);
			separate_adapter.addSection(" Facebook Photos ", fb_adapter);
			
			PhotosAddedAdapter picasa_adapter = new PhotosAddedAdapter(this, R.layout.row_acc_info,photos_picasa);
			separate_adapter.addSection(" Picasa Photos ", picasa_adapter);
					
		    PhotosAddedAdapter flickr_adapter = new PhotosAddedAdapter(this, R.layout.row_acc_info,photos_flicker);
			separate_adapter.addSection(" Flickr Photos ", flickr_adapter);
					
			PhotosAddedAdapter gallery_adapter = new PhotosAddedAdapter(this, R.layout.row_acc_info,photos_gallery);
			separate_adapter.addSection(" Your Photos ", gallery_adapter);
			
			
			photos_list.setAdapter(separate_adapter);
	 }
	private void deletePhotoAccount(PhotoInfo photoAcc)
	{
		photo_data.deletePhotoAcc(photoAcc);
		// The refresh runs after the delete, so the re-read from the database no longer contains
		// the removed account.
		RefreshPhotoAccounts();
		// removing the Flickr account also clears its stored OAuth credentials
		if(photoAcc.getPhoto_Name().equals("Me @ flickr")){
			SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// Putting null for a key in SharedPreferences removes it, so later reads of these keys
			// return their default. commit writes the change before returning.
			editor.putString(KEY_OAUTH_TOKEN, null);
			editor.putString(KEY_TOKEN_SECRET, null);
			editor.putString(KEY_USER_NAME, null);
			editor.putString(KEY_USER_ID, null);
			editor.commit();

		}
		
	}
	/**
	 * The dialog cannot be cancelled, and its only button finishes the activity, so an offline
	 * user cannot stay on this screen.
	 */
	private void alert() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    
	     builder.setTitle("pIpeMedia");
		 builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
	     builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
             dialog.dismiss();
             finish();
             
        	}
		});
	     builder.setCancelable(false);
	     builder.create();
	     builder.show();
		    
	}
	/**
	 * Returns true for a network that is connected or still connecting, and false when there is no
	 * active network.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	/**
	 * Dispatches on exact type strings: three Instagram types share one screen, and the Flickr
	 * types differ in separator, e.g. "FLICKR_FRIEND" versus "FLICKR SEARCH". Only the Instagram
	 * branches need accesstoken. Picasa receives the name and password, Facebook and the gallery
	 * receive no extras, and an unmatched type does nothing beyond logging.
	 */
	private void call_url(String page_type,String page_name,String page_pass)
	{
		Log.i(TAG,"Photo page_type "+ page_type);
		Log.i(TAG,"Photo page_name"+ page_name);
		if(page_type.equals("INSTAGRAM") || page_type.equals("INSTAGRAM_FRIEND") || page_type.equals("INSTAGRAM_POPULAR"))
		{
			if(accesstoken != null)
			{
			Intent myactivity = new Intent(PhotosMainActivity.this, PhotosDataActivity.class);
			myactivity.putExtra("Page_name", page_name);
			myactivity.putExtra("Page_type", page_type);
			startActivity(myactivity);
			}
			else
			{
				showDialoginstagram();
			}
		}
		else if(page_type.equals("INSTAGRAM_SEARCH"))
		{
			if(accesstoken != null)
			{
			Intent myactivity = new Intent(PhotosMainActivity.this, InstagramSearchActivity.class);
			myactivity.putExtra("Page_name", page_name);
			myactivity.putExtra("Page_type", page_type);
			startActivity(myactivity);
			}
			else
			{
				showDialoginstagram();
			}
		}
		else if(page_type.equals("FLICKR")  || page_type.equals("FLICKR_FRIEND"))
		{
		  Intent myactivity = new Intent(PhotosMainActivity.this, FlickrPhotos.class);
		  myactivity.putExtra("Page_name", page_name);
		  myactivity.putExtra("Page_type", page_type);
		  startActivity(myactivity);
		}
		else if(page_type.equals("FLICKR SEARCH"))
		{
		  Intent myactivity = new Intent(PhotosMainActivity.this, FlickrPhotosSearchActivity.class);
		  myactivity.putExtra("Page_name", page_name);
		  myactivity.putExtra("Page_type", page_type);
		  startActivity(myactivity);
		}
		else if(page_type.equals("FLICKR INTERESTINGNESS"))
		{
		  Intent myactivity = new Intent(PhotosMainActivity.this, FlickrPhotosDateActivity.class);
		  myactivity.putExtra("Page_name", page_name);
		  myactivity.putExtra("Page_type", page_type);
		  startActivity(myactivity);
		}
		else if(page_type.equals("FACEBOOK"))
		{
			Intent myactivity = new Intent(PhotosMainActivity.this, FbFriendsListActivity.class);
			startActivity(myactivity);
		}
		else if(page_type.equals("PICASA"))
		{
			Intent myactivity = new Intent(PhotosMainActivity.this, PicasaAlbumsListActivity.class);
			  myactivity.putExtra("Picasa_Name", page_name);
			  myactivity.putExtra("Picasa_Pass", page_pass);
			  startActivity(myactivity);
		}
		else if(page_type.equals("GALLERY"))
		{
			Log.i(TAG,"Shared photos ");
			Intent myactivity = new Intent(PhotosMainActivity.this, GalleryActivity.class);
			startActivity(myactivity);
		}	
		
	}
	/**
	 * The OK button only cancels the dialog, leaving the user on the account list.
	 */
	protected void showDialoginstagram() {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LinearLayout lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.VERTICAL);
		alert.setView(lay);
		alert.setMessage("You have to Log-in Instagram account to get Photos");
		alert.setIcon(R.drawable.icon_alert);
		alert.setTitle("Instagram");
		alert.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						dialog.cancel();
		}
	});
		alert.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// photo_data is assigned in onCreate; the null check guards a destroy that happens before
		// that assignment.
		if(photo_data !=null) 
		photo_data.close();
	}
	/**
	 * Up/home finishes the activity; other items return false so they are not consumed here.
	 */
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean handled = false;
		switch(item.getItemId())
		{
		
		case android.R.id.home:
			finish();
			handled = true;
			break;
			
		default:
			break;
			
		}
		return handled;
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("AddPhotos")
	    .setIcon(R.drawable.add_sign)
		 .setOnMenuItemClickListener(new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(com.actionbarsherlock.view.MenuItem item) {
				// Finishing after the start keeps this screen off the back stack while accounts
				// are being added.
				Intent myactivity = new Intent(PhotosMainActivity.this,PhotosSelectedActivity.class); 
				startActivity(myactivity);
				finish();
				return true;
			}
		}).setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Only calls super; a new intent delivered to a running instance does not rebuild the list.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
}
