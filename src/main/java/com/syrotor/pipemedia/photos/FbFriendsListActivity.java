/*
 * Shows the signed-in Facebook user's picture and a name-sorted list of their friends, and opens
 * FbAlbumsActivity for the user or for a tapped friend. onCreate builds the views and opens a
 * Session, and every state change goes through onSessionStateChange. That method first asks for
 * the read permissions in FRIENDS_PERMISSIONS, then asks once for the publish permission, and
 * otherwise runs makeMeRequest. The me request stores My_User_Id, loads the profile picture and
 * starts GetFbUserInfo, which posts getFriends to the UI thread. The friends response feeds
 * getAlbumsData, which turns each user into a FriendsListInfo and adds it to the adapter's list.
 */
package com.syrotor.pipemedia.photos;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.FriendsAdapter;
import com.syrotor.pipemedia.imageload.ImageLoader_NoSD;
import com.syrotor.pipemedia.items.FriendsListInfo;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class FbFriendsListActivity extends SherlockFragmentActivity  {
	
	protected static final String TAG = FbFriendsListActivity.class.getSimpleName();
	private ProgressDialog dialog;
	private ProgressDialog profileDialog;
	private ListView friendsList;
	private ImageLoader_NoSD imageloader;
	private Context mContext;
	private Activity mActivity;
	private final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_stream");
	/**
	 * Read permissions that must all be granted before friends are fetched; both
	 * onSessionStateChange and getFriends check them.
	 */
	private final List<String> FRIENDS_PERMISSIONS = Arrays.asList("user_photos","friends_birthday","xmpp_login", "friends_photos","user_events","read_stream");
	private static final int REAUTH_ACTIVITY_CODE = 100;
	private TextView my_textview;
	private ImageView my_imageview;
	private String My_User_Id;
	/**
	 * Set the first time publish permission is requested, so a refusal does not prompt again;
	 * later state changes then go straight to makeMeRequest.
	 */
	private boolean askedAlready = false;
	/**
	 * Routes every session state change to onSessionStateChange, including the changes that follow
	 * permission requests.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	    	onSessionStateChange(session, state, exception);
	    }
	};
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    Session session = Session.getActiveSession();
	    // Writes the active session into the bundle so it can be restored when the activity is
	    // recreated.
	    Session.saveSession(session, outState);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Passes login and permission results to the active session, which needs them to finish
	    // those requests and fire the callback.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_fbfriends);
		// The alert's only button is Exit; onCreate keeps setting up the screen while the alert is
		// up.
		if(!isOnline())
			alert();
		mContext = this;
		// getParent is null unless this activity is embedded in another, and mActivity is only
		// used by openActiveSession.
		mActivity = getParent();
		
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Facebook friends");
		// Must run before createFacebookConnection and the listeners below, which use friendsList,
		// my_textview and imageloader.
		setUpViews();
		createFacebookConnection();
		
		friendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
				Object obj=v.getTag();
				// Rows without a tag are ignored; the tag is cast to the row's FriendsListInfo,
				// whose id and name go to the albums screen.
				if(obj!=null){
					
				FriendsListInfo info = (FriendsListInfo) v.getTag();
				Intent i =  new Intent(FbFriendsListActivity.this , FbAlbumsActivity.class);
				i.putExtra("User_Id", info.getFrd_Id());
				i.putExtra("User_Name", info.getFrd_name());
				startActivity(i);
				}
			}
		});
		
		my_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FbFriendsListActivity.this, FbAlbumsActivity.class);
				// My_User_Id stays null until the me request completes, so a tap before then
				// passes a null id; unlike a friend row, no name is sent.
				i.putExtra("User_Id",My_User_Id);
				startActivity(i);
			}
		});
	}
	
	private void onSessionStateChange(final Session session, SessionState state, Exception exception) {
		    // Sessions that are not open are ignored; the callback runs again when the state
		    // changes.
		    if (session != null && session.isOpened()) {
		    	List<String> permissions = session.getPermissions();
		    	// Read and publish permissions are requested separately, read first; e.g. if
		    	// "read_stream" is missing, all six read permissions are requested, and the
		    	// resulting state change comes back through this method.
		    	if (!isSubsetOf(FRIENDS_PERMISSIONS, permissions)) {
		            Session.NewPermissionsRequest newPermissionsRequest = new Session
		                    .NewPermissionsRequest((Activity)mContext, FRIENDS_PERMISSIONS).setRequestCode(REAUTH_ACTIVITY_CODE);
		            session.requestNewReadPermissions(newPermissionsRequest);
		    	} else if(!isSubsetOf(PUBLISH_PERMISSIONS, permissions) && !askedAlready){
		    		askedAlready = true;
		    		Session.NewPermissionsRequest newPermissionsRequest = new Session
		                    .NewPermissionsRequest((Activity)mContext, PUBLISH_PERMISSIONS).setRequestCode(REAUTH_ACTIVITY_CODE);
		            session.requestNewPublishPermissions(newPermissionsRequest);
		    	} else {
		    		makeMeRequest(session);
		    	}
		    }
		}
		
	/**
	 * Returns false at the first string of subset that superset lacks; an empty subset yields
	 * true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
	    return true;
	}

	
	public void createFacebookConnection() {
	    Session session = new Session(mContext);
	    Session.setActiveSession(session);
	    
	    // A new Session that is not yet opening is opened for read, with this activity handling
	    // the login UI; otherwise openActiveSession opens it through mActivity.
	    if (!session.isOpened() && !session.isClosed() && session.getState() != SessionState.OPENING) {
	    	session.openForRead(new Session.OpenRequest(this).setCallback(callback));
	    } else {
	    	Log.w("Facebook test", "Open active session");
	    	Session.openActiveSession(mActivity, true, callback);
	    }
	}

/**
 * Two nested "me" requests. The outer one cancels profileDialog once a user comes back. The inner one
 * stores the id, loads the picture and starts the friends fetch. If the outer user is null,
 * profileDialog stays up until the user cancels it.
 */
private void makeMeRequest(final Session session) {
   
	Request request = Request.newMeRequest(session,
		new Request.GraphUserCallback() {


          @Override
          public void onCompleted(GraphUser user, Response response) {
            if (user != null) {
            	try{
            		profileDialog.cancel();
            	}catch (Exception e) {
            		
            	}
            	
            	Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
					
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							getMydata(user);
							Log.i(TAG," fbUserId "+user.getInnerJSONObject());
							new GetFbUserInfo().execute();
							Log.i(TAG," fbUserId "+My_User_Id);
							Log.i(TAG," getFirstName "+user.getLastName());
							Log.i(TAG," getFirstName "+user.getUsername());
						}
					}
				});
            	request.executeAsync();
            	
            }
          }
        });
      // The dialog is stored before executeAsync, so the outer callback, which runs later, cancels
      // this dialog; each call replaces the field.
      profileDialog = new ProgressDialog(mContext);
      profileDialog.setCancelable(true);
      profileDialog.setMessage("Fetching Info from Facebook...");
     	profileDialog.show();
      request.executeAsync();
    
  }

private void getMydata(GraphUser user){
	My_User_Id = user.getId();
	final String image_url = "http://graph.facebook.com/" + My_User_Id + "/picture?type=square";
	// The image load is posted to the UI thread because it binds to my_imageview.
	runOnUiThread(new Runnable() {

		@Override
		public void run() {
			Log.i(TAG, "my img url = " + image_url);
			imageloader.DisplayImage(image_url, my_imageview);
		}
	});
}

	/**
	 * Orders friends with String.compareTo, which is case-sensitive: "Zoe" sorts before "adam"
	 * because uppercase letters have lower code points.
	 */
	public class CustomComparator implements Comparator<FriendsListInfo>{

		@Override
		public int compare(FriendsListInfo o1, FriendsListInfo o2) {
			return o1.getFrd_name().compareTo(o2.getFrd_name());
		}
	}
	
	/**
	 * doInBackground only posts getFriends to the UI thread and returns, so onPostExecute closes
	 * this dialog without waiting for the friends request.
	 */
	private class GetFbUserInfo extends AsyncTask<Void, Void, Void>{
		
		private ProgressDialog dialog;

		@Override
		protected Void doInBackground(Void... params) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					getFriends();
				}
			});
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			Activity activity = (Activity)mContext;
			// Climbs to the outermost parent so the dialog attaches to a top-level window; for a
			// standalone activity the loop does not run.
			while(activity.getParent()!=null){
				activity = activity.getParent();
			}
			if(activity!=null){
				dialog = new ProgressDialog(activity);
		        dialog.setCancelable(true);
		        dialog.setMessage("Fetching Info from Facebook...");
				try{
					// A failure to show, such as on a finishing window, is swallowed so the task
					// still runs.
					dialog.show();
				}catch (Exception e) {
					
				}
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (dialog != null) {
				try {
					dialog.cancel();
				} catch (Exception e) {

				}
			}
		}
	}
	
	private void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("pIpeMedia");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

			@Override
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
	 * True when there is an active network that is connected or connecting; no active network
	 * gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		return ((netInfo != null) && netInfo.isConnectedOrConnecting());

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Only the action-bar home item is handled, and it finishes this screen; other items
		// report false.
		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		}
		return handled;
	}
	
	private void setUpViews() {
		my_textview = (TextView)findViewById(R.id.my_name);
		my_imageview = (ImageView)findViewById(R.id.my_profile_pic);
		friendsList = (ListView)findViewById(R.id.friends_list);
		imageloader = new ImageLoader_NoSD(this);
		// Non-cancelable; the first friend that getAlbumsData publishes cancels it.
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
	}
	
	private void getFriends() {
			Session activeSession = Session.getActiveSession();
		    // Re-checks permissions: if any read permission is missing it requests them instead of
		    // fetching, and the fetch is not retried here.
		    if (activeSession.getState().isOpened()) {
    			Log.i(TAG, "session == " + activeSession.isOpened());
    			  List<String> permissions = activeSession.getPermissions();
    			  if (!isSubsetOf(FRIENDS_PERMISSIONS, permissions)) {
      	            Session.NewPermissionsRequest newPermissionsRequest = new Session
      	                    .NewPermissionsRequest(this, FRIENDS_PERMISSIONS);
      	           activeSession.requestNewReadPermissions(newPermissionsRequest);
      	            
      	    	} else {
    			Request friendRequest = Request.newMyFriendsRequest(activeSession, new Request.GraphUserListCallback(){

					@Override
					public void onCompleted(List<GraphUser> users,
							Response response) {
						new getAlbumsData().execute(users);
					}
		         });
	         Bundle params = new Bundle();
	         // Limits the reply to the exact keys getAlbumsData reads: id, name and picture.
	         params.putString("fields","id, name, picture");
	         friendRequest.setParameters(params);
	         friendRequest.executeAsync();
    	}
      }
    }
	
	/**
	 * Parses the friends on a worker thread and publishes each one, so rows appear one at a time.
	 */
	private class getAlbumsData extends AsyncTask<List<GraphUser>, FriendsListInfo, Void>{
		List<FriendsListInfo> friends;
		FriendsAdapter adapter;
		
		@Override
		protected void onPreExecute() {
			// The adapter wraps friends itself, so adding to the list and calling
			// notifyDataSetChanged is enough to refresh the rows.
			friends = new ArrayList<FriendsListInfo>();
			adapter = new FriendsAdapter(FbFriendsListActivity.this, R.layout.row_fbfriend, friends);
			friendsList.setAdapter(adapter);
		}
		
		@Override
		protected Void doInBackground(List<GraphUser>... params) {
			// A failed friends request hands on a null list, which loads no friend.
			List<GraphUser> response = params[0];
			if (response == null)
				return null;
			for(GraphUser user: response){
				try{
					// The picture URL is nested as picture.data.url; a user missing any key
					// throws, is logged and skipped, and the remaining users still load.
					JSONObject json = new JSONObject(user.getInnerJSONObject().toString());
					String name = json.getString("name");
					String id = json.getString("id");
					JSONObject pics = json.getJSONObject("picture");
					JSONObject data = pics.getJSONObject("data");
					String image_url = data.getString("url");
					FriendsListInfo friend = new FriendsListInfo();
					friend.setFrd_Id(id);
					friend.setFrd_Name(name);
					friend.setFrd_Image(image_url);
					publishProgress(friend);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(final FriendsListInfo... values) {
			super.onProgressUpdate(values);
			// This is the activity's dialog field, since the task declares none; each update
			// cancels it, and only the first has any effect.
			if(dialog!=null){
				try{
					dialog.cancel();
				}catch (Exception e) {
				}
			}
			for(final FriendsListInfo value : values){
				// onProgressUpdate already runs on the UI thread, so runOnUiThread executes each
				// Runnable at once.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						friends.add(value);
						// Re-sorting after every add keeps the rows in order as they arrive; with
						// 200 friends that is 200 sorts of a growing list.
						Collections.sort(friends, new CustomComparator());
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {

		}
	}
	
}
