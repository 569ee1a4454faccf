/*
 * Shows a grid of Flickr photo thumbnails and opens a tapped one full-screen. The photos are
 * either the public photos of the stored Flickr user or those of a user looked up by e-mail.
 * onCreate reads Page_type and Page_name from the intent and the user id from preferences, then
 * call_url starts one of two AsyncTasks. Each task shows the shared progress dialog, fetches JSON
 * with MyData.GetRequest, builds PhotoSetFlickr items with a thumbnail URL and sets a
 * FlickrAlbumAdapter on the grid. onDestroy cancels the running task and hides the dialog.
 */
package com.syrotor.pipemedia.photos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.FlickrAlbumAdapter;
import com.syrotor.pipemedia.items.PhotoSetFlickr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlickrPhotos extends SherlockFragmentActivity {
/**
 * Preferences key under which the Flickr user id is stored.
 */
public static final String KEY_USER_ID = "flickrj-android-userId";
/**
 * Sent as api_key in every Flickr REST request built here.
 */
public static final String API_KEY = "YOUR_FLICKR_API_KEY";
private GridView gridviewflickr;
private String userId;
private String page_name,page_type;
private ProgressDialog dialog;
private String friendUserId;
private JSONObject jObject;
/**
 * Holds the started task so onDestroy can cancel it; stays null when Page_type matches neither
 * value.
 */
private AsyncTask<Void, Void, ArrayList<PhotoSetFlickr>> fetch;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_flickr_grid);
		if(!isOnline())
			alert();
		// Must exist before call_url, because execute runs onPreExecute at once and that shows
		// this dialog.
		dialog = new ProgressDialog(this);
	page_name 	= getIntent().getStringExtra("Page_name");
	page_type = getIntent().getStringExtra("Page_type");
		// read before the fetch task starts, it is used in the request URL; stored with the Flickr account
		userId =getSharedPreferences(PhotosMainActivity.PREFS_NAME, MODE_PRIVATE).getString(KEY_USER_ID, null);
	// Runs before gridviewflickr is assigned, which works because onPostExecute runs on the UI
	// thread only after onCreate returns.
	call_url(page_type,page_name);
		ActionBar ab = getSupportActionBar();
        ab.setLogo(R.drawable.ab_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle(" Flickr photos");
		gridviewflickr = (GridView) findViewById(R.id.gridViewflickr);
		gridviewflickr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
				Object obj=v.getTag();
				// Untagged cells are ignored; a tagged cell passes its photo's getThumb value to
				// the full-image screen.
				if(obj!=null){
					
					PhotoSetFlickr photo = (PhotoSetFlickr) v.getTag();
					Intent i = new Intent(FlickrPhotos.this,ShowFullImageShareActivity.class);
					i.putExtra("SHOW_IMAGE", photo.getThumb());
					startActivity(i);
				}
				
			}
			
		});
	}
	
	private void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("pIpeMedia");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Exit opens the system wireless settings, then closes this screen.
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				finish();
			}
		});
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		return ((netInfo != null) && netInfo.isConnectedOrConnecting());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		}
		return handled;
	}
	
	private void call_url(String pagetype,String pagename){
		// Tests the page_type field, which holds the same value as the argument; any other value
		// starts no task, and a null one throws.
		if(page_type.equals("FLICKR")){
			fetch =new FetchAlbumsFlickr();
			fetch.execute();
		}else if(page_type.equals("FLICKR_FRIEND")){
			fetch =new FetchAlbumsFlickr_friend();
			fetch.execute();
		}
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only replaces the stored intent; nothing reloads, so the new extras matter only to later
		// getIntent calls.
		setIntent(intent);
	}
	
	/**
	 * Both tasks show this one dialog; it is not cancelable, so it stays up until onPostExecute or
	 * onDestroy hides it.
	 */
	private void ProgressBar_show(){
		dialog.setTitle("pIpeMedia");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Your content is loading.. \nPlease wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private void ProgressBar_hide(){
		dialog.dismiss();
	}
	

	@Override
	public void onDestroy() {
		// Detaches the adapter before the activity is torn down. A load still running is
		// cancelled, so it never reaches this grid, and its progress dialog goes with the window.
		gridviewflickr.setAdapter(null);
		if (fetch != null)
			fetch.cancel(true);
		ProgressBar_hide();
		super.onDestroy();
	}

	
public  class FetchAlbumsFlickr extends AsyncTask<Void, Void, ArrayList<PhotoSetFlickr>>{
		
		ArrayList<PhotoSetFlickr>thesets;
		private String thePhotos;
		private final int[] timeout = new int[]{3, 10};
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressBar_show();
			thesets = new ArrayList<PhotoSetFlickr>();
		}
		
		@Override
		protected ArrayList<PhotoSetFlickr> doInBackground(Void... params) {
			
			// Without nojsoncallback the reply comes wrapped in a JSONP call, which the substring
			// below strips up to the first "(".
			final String url = "http://www.flickr.com/services/rest/?"
                    + "method=flickr.people.getPublicPhotos"
                    + "&api_key=" + API_KEY
    				+ "&format="+"json"
                    + "&user_id=" + userId;
			// A failed request leaves thePhotos null; the substring then throws, the error is
			// swallowed and an empty list is returned.
			try{
				thePhotos   = new MyData().GetRequest(url, null, timeout);
				Log.d("karo", thePhotos);
			}catch (Exception e) {
				
			}
			try{
				thePhotos = thePhotos.substring(thePhotos.indexOf("(") + 1);
				thePhotos.replace("\\)","");
				JSONObject jobj = new JSONObject(thePhotos);
				JSONObject jobj2 	= jobj.getJSONObject("photos");
				JSONArray photos =jobj2.getJSONArray("photo");
				// A malformed entry throws and ends the loop, and the photos already added are
				// kept.
				for (int i = 0; i < photos.length(); i ++) {
					PhotoSetFlickr photo = new PhotoSetFlickr();
					photo.title = photos.getJSONObject(i).getString("title");
					photo.id = photos.getJSONObject(i).getString("id");
					photo.thumb = "http://farm"+ photos.getJSONObject(i).getString("farm") +".static.flickr.com/"+
					photos.getJSONObject(i).getString("server")+"/"+
					photos.getJSONObject(i).getString("id")+"_"+photos.getJSONObject(i).getString("secret")+"_s.jpg";
					thesets.add(photo);
					
				}
			}catch (Exception e) {
			}
			
			return thesets;
		}
		
		@Override
		protected void onPostExecute(ArrayList<PhotoSetFlickr> result) {
			super.onPostExecute(result);
			ProgressBar_hide();
			// result is the list made in onPreExecute, so it is never null; if nothing was parsed
			// the grid is empty.
			FlickrAlbumAdapter adapter = new FlickrAlbumAdapter(FlickrPhotos.this, R.layout.row_grid, result);
			gridviewflickr.setAdapter(adapter);
		}
	}

	public  class FetchAlbumsFlickr_friend extends AsyncTask<Void, Void, ArrayList<PhotoSetFlickr>>{
		
		ArrayList<PhotoSetFlickr>thesets;
		private String thePhotos;
		private String thedata;
		private final int[] timeout = new int[]{3, 10};
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressBar_show();
			thesets = new ArrayList<PhotoSetFlickr>();
		}
		
		@Override
		protected ArrayList<PhotoSetFlickr> doInBackground(Void... params) {
			// page_name is the e-mail to look up; nojsoncallback=1 makes Flickr return bare JSON,
			// so no prefix needs stripping here.
			final String url1 = "http://www.flickr.com/services/rest/?"
                    + "method=flickr.people.findByEmail"
                    + "&api_key=" + API_KEY
                    +"&find_email="
                    + page_name
    				+ "&format="+"json"
                    +"&nojsoncallback=1";
	try{
		
		thedata  = new MyData().GetRequest(url1, null, timeout);
		// jObject and friendUserId are activity fields written from this worker thread.
		jObject = new JSONObject(thedata);
		JSONObject user = jObject.getJSONObject("user");
		// friendUserId is an activity field. It stays null when the e-mail lookup fails, and then
		// the photo request below is skipped.
		friendUserId = user.getString("id");
		
	}catch (Exception e) {
		e.printStackTrace();
	}
			// Built even when friendUserId is null, but only sent when it is set.
			final String url = "http://www.flickr.com/services/rest/?"
                    + "method=flickr.people.getPublicPhotos"
                    + "&api_key=" + API_KEY
    				+ "&format="+"json"
                    +"&nojsoncallback=1"
                    + "&user_id=" + friendUserId;
			if (friendUserId != null) {
			
				try{
					thePhotos   = new MyData().GetRequest(url, null, timeout);
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
			try{
				// When the photo request was skipped or failed, thePhotos is null, parsing throws,
				// and an empty list is returned.
				JSONObject jobj2 	= new JSONObject(thePhotos);
				JSONObject jobj3 = jobj2.getJSONObject("photos");
				JSONArray photos =jobj3.getJSONArray("photo");
				for (int i = 0; i < photos.length(); i ++) {
					PhotoSetFlickr photo = new PhotoSetFlickr();
					photo.title = photos.getJSONObject(i).getString("title");
					photo.id = photos.getJSONObject(i).getString("id");
					photo.thumb = "http://farm"+ photos.getJSONObject(i).getString("farm") +".static.flickr.com/"+
					photos.getJSONObject(i).getString("server")+"/"+
					photos.getJSONObject(i).getString("id")+"_"+photos.getJSONObject(i).getString("secret")+"_s.jpg";
					thesets.add(photo);
					
				}
			}catch (Exception e) {
			}
			
			return thesets;
		}
		
		@Override
		protected void onPostExecute(ArrayList<PhotoSetFlickr> result) {
			super.onPostExecute(result);
			ProgressBar_hide();
			// Same grid binding as the other task, using this task's list.
			FlickrAlbumAdapter adapter = new FlickrAlbumAdapter(FlickrPhotos.this, R.layout.row_grid, result);
			gridviewflickr.setAdapter(adapter);
		}
	}
}
