/*
 * Shows the photos of one Picasa album in a grid, titled by the "Album_Name" extra. getAlbums
 * fetches the album off the main thread. It passes the "Auth", "Name" and "Id" extras to
 * PicasaAlbumExists, calls hasAlbum when a token is present or hasAlbum_NoAuth otherwise, and then
 * reads getAlbumPhotos. A non-cancelable progress dialog covers the load from onPreExecute to
 * onPostExecute. Tapping a grid cell that carries a tag opens the full image with its photo URL.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.PicasaAlbumAdapter;
import com.syrotor.pipemedia.items.PicasaAlbumPhotos;

import java.util.ArrayList;

public class PicasaAlbumActivity extends SherlockFragmentActivity {
	/**
	 * Created in onCreate before the task starts, since onPreExecute shows it.
	 */
	private ProgressDialog dialog;
	private GridView gridview;
	/**
	 * Taken from the "Auth" extra; null selects the no-auth fetch in doInBackground.
	 */
	private String auth;
	private static final String TAG = PicasaAlbumActivity.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_album_grid);
		// Being offline only raises the dialog; the fetch below is still started.
		if(!isOnline())
		{
			alert();
		}
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    ab.setDisplayShowHomeEnabled(true);
	    ab.setDisplayShowTitleEnabled(true);
		
		String name = getIntent().getStringExtra("Album_Name");
		ab.setTitle(name);
		
		
		gridview = (GridView) findViewById(R.id.gridView1);
	       dialog = new ProgressDialog(this);
	       dialog.setCancelable(false);
	       auth = getIntent().getStringExtra("Auth");
	       // Logs only whether a token is present, never its value.
	       Log.i(TAG,"auth in album="+(auth != null));
	       // Runs with no parameters; doInBackground reads everything from the intent and fields.
	       new getAlbums().execute();
	       
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	        {
	        	
			Object obj = v.getTag();
			// Cells without a tag are ignored; a tagged cell's photo URL is passed as SHOW_IMAGE.
			if(obj != null)
			{
			PicasaAlbumPhotos info = (PicasaAlbumPhotos) v.getTag();
			Intent i = new Intent(PicasaAlbumActivity.this,ShowFullImageShareActivity.class);
		    i.putExtra("SHOW_IMAGE",info.getPhoto_url());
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
        public void onClick(DialogInterface dialog, int which) {
             dialog.dismiss();
             // Unlike the account list's dialog, Exit opens the wireless settings before
             // finishing.
             startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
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
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	/**
	 * Adds no items of its own.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
	/**
	 * Indeterminate and non-cancelable, so the user waits until ProgressBar_hide dismisses it.
	 */
	private void ProgressBar_show() {
		
		dialog.setTitle("pIpeMedia");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Your content is loading.. " +"\n"+"Please wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	
	}
     private void ProgressBar_hide() {
            dialog.dismiss();
	}
     /**
      * An inner class, so it uses the activity's grid, dialog and auth field; the list built in
      * the background is handed to onPostExecute on the main thread.
      */
     public class getAlbums extends AsyncTask<String, Void, ArrayList<PicasaAlbumPhotos>> {

  		ArrayList<PicasaAlbumPhotos> album_array;
  		@Override
  		protected void onPreExecute() {
  			super.onPreExecute();
  			ProgressBar_show();
  		}
  		@Override
  		protected ArrayList<PicasaAlbumPhotos> doInBackground(String... params) {
  			
            // The token is read again from the intent here, while the branch below tests the auth
            // field; both come from the same "Auth" extra.
            PicasaAlbumExists albumExists = new PicasaAlbumExists(getIntent().getStringExtra("Auth"),getIntent().getStringExtra("Name"),getIntent().getStringExtra("Id"));
              	// without an auth token only public albums can be read
              	if(auth != null )
              	{
              		albumExists.hasAlbum(); 
              	}
              	else
              	{
              		albumExists.hasAlbum_NoAuth();
              	}
              	
                album_array = albumExists.getAlbumPhotos();
                return album_array;
  		}
  		   @Override
  	            protected void onPostExecute(final ArrayList<PicasaAlbumPhotos> result)
  	            {
  		    super.onPostExecute(result);
  		    // The fetched list goes straight to the adapter, and the progress dialog is hidden
  		    // only after the adapter is set.
  		    PicasaAlbumAdapter adapter = new PicasaAlbumAdapter(PicasaAlbumActivity.this, R.layout.row_grid, result);
  		    gridview.setAdapter(adapter);
  		    ProgressBar_hide();
  	                 
  		          }
  	}
}
