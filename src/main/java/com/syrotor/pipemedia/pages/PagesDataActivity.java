/*
 * Shows one social-media page's feed in a list: onCreate reads the page name and type from the
 * launching intent, and call_url picks a loader by type. Facebook types first open a Facebook
 * session. Its status callback checks the read permissions and then runs a Graph "me" request
 * before FacebookTask fetches the page's statuses with the stored access token. Twitter and
 * YouTube types start TwitterTask or YoutubeTask directly with a built URL. Each task shows the
 * shared progress dialog, parses JSON into a shared list off the UI thread, then hides the dialog
 * and binds an adapter to the list. Tapping a row packs that row's ItemClick tag into a JSON
 * string and opens a display activity chosen by the same page type.
 */
package com.syrotor.pipemedia.pages;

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
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.FacebookFeedsAdapter;
import com.syrotor.pipemedia.adapters.TwitterTweetsAdapter;
import com.syrotor.pipemedia.adapters.YoutubeVideosAdapter;
import com.syrotor.pipemedia.items.FacebookItem;
import com.syrotor.pipemedia.items.ItemClick;
import com.syrotor.pipemedia.items.Order;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to show Pages TWITTER | FACEBOOK | YOUTUBE data Feeds
 */

public class PagesDataActivity extends SherlockFragmentActivity {
	/**
	 * Title and link of the last tapped row, overwritten on each click before being packed into
	 * the outgoing intent.
	 */
	private String title, url;
	/**
	 * Token of the open Facebook session, set by makeMeRequest and read by FacebookTask to build
	 * the Graph URL, so it must be set before that task runs.
	 */
	private String AccessToken;
	private ListView main_listview;
	private Context mContext;
	/**
	 * Holds getParent(), the activity containing this one when it is embedded; it is handed to
	 * Session.openActiveSession in createFacebookConnection.
	 */
	private Activity mActivity;
	/**
	 * Both come from intent extras in onCreate; page_type selects the loader and the click target,
	 * with each plain name and its GEN_ variant handled alike, and page_name is spliced into every
	 * request URL.
	 */
	private String page_type, page_name;
	private static final String TAG = PagesDataActivity.class.getSimpleName();
	/**
	 * dialog is the loading dialog shared by all three tasks through show() and hide(); dialog2
	 * covers only the Facebook "me" request in makeMeRequest.
	 */
	private ProgressDialog dialog,dialog2;
	private TextView no_data;
	/**
	 * Each task replaces its list with a new one at the start of doInBackground; TwitterTask and
	 * YoutubeTask both write m_orders, so the later run overwrites the field.
	 */
	private ArrayList<FacebookItem> fb_orders = null;
	private ArrayList<Order> m_orders = null;
	
	/**
	 * Permissions the session must hold before the feed loads; onSessionStateChange compares them
	 * against the granted list with isSubsetOf.
	 */
	private final List<String> PERMISSIONS = Arrays.asList(
			"user_photos", "friends_birthday", "xmpp_login", "friends_photos",
			"user_events", "read_stream");
	private boolean askedAlready = false;
	/**
	 * Request code attached to permission requests; the result comes back through onActivityResult
	 * and is handed to the active session.
	 */
	private static final int REAUTH_ACTIVITY_CODE = 100;

	
	/**
	 * Receives every status change of the session opened in createFacebookConnection and forwards
	 * it unchanged to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	
	/**
	 * Acts only on an opened session. If any entry of PERMISSIONS is missing from the granted
	 * list, it asks for read permissions again; the answer arrives through onActivityResult and
	 * fires this callback once more. Once all are granted, it calls makeMeRequest, which leads to
	 * the feed load.
	 */
	@SuppressWarnings("deprecation")
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {

		if (session != null && session.isOpened()) {
			List<String> permissions = session.getPermissions();
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						(Activity) mContext, PERMISSIONS)
						.setRequestCode(REAUTH_ACTIVITY_CODE);
				session.requestNewReadPermissions(newPermissionsRequest);
			} else if (isSubsetOf(PERMISSIONS, permissions)
					|| askedAlready == true) {

				makeMeRequest(session);

			} else {
				askedAlready = true;

				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						(Activity) mContext, PERMISSIONS)
						.setRequestCode(REAUTH_ACTIVITY_CODE);

				session.requestNewPublishPermissions(newPermissionsRequest);

			}

		}
	}

	/**
	 * Returns true when every element of subset is found in superset by contains, and true for an
	 * empty subset; for example {a,b} against {a,b,c} gives true, but against {a} the loop stops
	 * at b and returns false.
	 */
	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Creates a fresh Session and makes it the active one, so the later Session.getActiveSession()
	 * calls in onSaveInstanceState and onActivityResult reach it. A session that is neither
	 * opened, closed nor opening is opened for read with callback; otherwise openActiveSession is
	 * used with the same callback.
	 */
	public void createFacebookConnection() {
		
		Session session = new Session(mContext);
		Session.setActiveSession(session);

		if (!session.isOpened() && !session.isClosed()
				&& !(session.getState() == SessionState.OPENING)) {
			session.openForRead(new Session.OpenRequest(this)
					.setCallback(callback));
		} else {
			Log.w("Facebook test", "Open active session");
			Session.openActiveSession(mActivity, true, callback);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the active session's state in the bundle so it can be restored if the activity is
		// recreated.
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands login and permission results to the active session, which is what lets the session
		// finish opening and fire callback.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);

	}
	

	/**
	 * The connectivity check runs first, but alert() only shows a dialog and returns, so setup
	 * continues and the feed request is still issued while the dialog is up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pages_data);
		
		// To check internet or wifi connection
		if (!isOnline()) {
			alert();
		}
		
		mContext = this;
		mActivity = getParent();
		
		// Page name and type passed in the intent
		page_name = getIntent().getStringExtra("Page_name");
		page_type = getIntent().getStringExtra("Page_type");
		
		
		Log.i(TAG, "_-_" + page_name);
		Log.i(TAG, "_-_" + page_type);

		// Set up the action bar
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Page : " + page_name);

		// find views from xml
		dialog = new ProgressDialog(this);
		no_data = (TextView) findViewById(R.id.empty);
		main_listview = (ListView) findViewById(R.id.main_list);
		
		// Called after the views are found, since each task's onPostExecute writes no_data and
		// main_listview.
		call_url(page_type, page_name);
		
		
		//Call on ListView Click
		main_listview.setOnItemClickListener(new OnItemClickListener() {

			// Rows whose view has no tag are ignored; otherwise the tag must be an ItemClick.
			// Twitter and Facebook rows open PagesDisplayShareActivity with the JSON under
			// Data_Title; YouTube rows open YoutubeDisplayShareActivity with it under DATA_URL.
			// Each also sets a TYPE marker, and the receiver must read the same keys.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("tag", "this item is click...........");
				Object ob = view.getTag();
				if (ob != null) {
					Log.i("tag", "this item is click on object...........");
					ItemClick item = (ItemClick) view.getTag();
					title = item.getTitle();
					url = item.getUrl();
					Log.i("", "you_tube::::" + url);

					String photo = item.getImage();
					Log.i("tag", "title" + title);
					Log.i("tag", "url" + url);

					
					if (page_type.equals("TWITTER") || page_type.equals("GEN_TWITTER")) {
						
						Intent intent = new Intent(PagesDataActivity.this,PagesDisplayShareActivity.class);
						JSONObject object = new JSONObject();

						// A JSONException is only logged, so any fields put before the failure are
						// still sent.
						try {
							object.put("Page Image Url", item.getImage());
							object.put("Tweet Date", item.getCreaDate());
							object.put("Tweet Message", title);
							object.put("Twitter Page ID", item.getDiscription());
							object.put("Type", "Twitter");
							object.put("fromID", " ");
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						intent.putExtra("Data_Title", object.toString());
						intent.putExtra("TYPE", "pages_twitter");
						startActivity(intent);
					
					} else if (page_type.equals("FACEBOOK")|| page_type.equals("GEN_FACEBOOK")) {

						Intent intent = new Intent(PagesDataActivity.this,PagesDisplayShareActivity.class);
						JSONObject object = new JSONObject();

						try {
							object.put("FB Image", item.getImage());
							object.put("Posted Date",item.getCreaDate());
							object.put("FB Message", title);
							object.put("FB Page ID", item.getDiscription());
							object.put("Type", "Facebook");
							object.put("fromID", " ");
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

						intent.putExtra("Data_Title", object.toString());
						intent.putExtra("TYPE", "pages_fb");
						startActivity(intent);

					} else if (page_type.equals("YOUTUBE") || page_type.equals("GEN_YOUTUBE")) {
						Intent intent = new Intent(PagesDataActivity.this,YoutubeDisplayShareActivity.class);
						JSONObject object = new JSONObject();

						try {
							object.put("Posted Date", item.getCreaDate());
							object.put("Thumb URL", photo);
							object.put("Video URL", url);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						intent.putExtra("DATA_URL", object.toString());
						intent.putExtra("TYPE", "pages_youtube");
						startActivity(intent);
					}
				}
			}

		});

	}

	/**
	 * To handle alert dialog
	 */
	private void alert() {
		// The dialog cannot be cancelled, so Exit is the only way out: it opens the wireless
		// settings screen and finishes this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("pIpeMedia");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		builder.setPositiveButton("Exit",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						finish();
					}
				});


		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	/**
	 * To check Internet connection is available or not
	 */
	public boolean isOnline() {
		// Returns false when there is no active network, since getActiveNetworkInfo then yields
		// null, and true only when that network is connected or connecting.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * To handle Actionbar Back button
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 // Only the home (up) item is handled; any other item returns false, so default menu
		 // handling continues.
		 boolean ret = false;
	    	switch ( item.getItemId() ) {
	    	case android.R.id.home:
	            finish();	// close this activity and return to preview activity (if there is any)
	            ret = true;
	            break;
	    	}
	    	return ret;
	}
	
	/**
	 *  Uses the default options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);

	}
	
	
	/**
	 * To load the feed matching the page type
	 */
	private void call_url(String page_type, String page_name) {

		// Type names are compared exactly and case-sensitively. An unknown type starts no loader,
		// so no dialog appears and the list gets no adapter. The Facebook branch starts the
		// session flow rather than a task.
		Log.i(TAG,"Type="+page_type);
			if ((page_type.equals("FACEBOOK")) || (page_type.equals("GEN_FACEBOOK"))) {
				createFacebookConnection();

			} else if (page_type.equals("TWITTER") || (page_type.equals("GEN_TWITTER"))) {
			
			// The URL asks for the page's timeline with entities and retweets, limited to 20
			// entries.
			TwitterTask twi_task = new TwitterTask();
			
			//Url for twitter feeds
			twi_task.execute(new String[] { "https://api.twitter.com/1/statuses/user_timeline.json?include_entities=true&include_rts=true&screen_name="+ page_name + "&count=20" });
			
		} else if (page_type.equals("YOUTUBE")|| (page_type.equals("GEN_YOUTUBE"))) {
		
			// The author query with alt=json makes the response a JSON feed, which YoutubeTask
			// reads as feed.entry.
			YoutubeTask you_task = new YoutubeTask();
			
			//Url for you tube feeds
			you_task.execute(new String[] { "http://gdata.youtube.com/feeds/api/videos?author="
							+ page_name+ "&v=2&alt=json" });

		}

	}

	/**
	 * To handle Input Stream response  data from url
	 */
	private String convertStreamToString(InputStream is) {

		// Reads line by line and appends "\n" after each, so "a\r\nb" becomes "a\nb\n". On an
		// IOException, whatever was read so far is returned. The finally block closes the stream
		// in both cases.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * To handle progress dialog show
	 */
	private void show() {
		// Configures the shared dialog again on every call; it is indeterminate and not
		// cancellable, so it stays up until a task's onPostExecute calls hide().
		dialog.setTitle("pIpeMedia");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Your content is loading.. \nPlease wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	
	/**
	 * To handle progress dialog hide
	 */
	private void hide() {
		dialog.dismiss();
	}

	
	
	/**
	 * To recive informartion from face book feeds
	 */
	private void makeMeRequest(final Session session) {
		
		// The token is stored before any request, so it is in place by the time FacebookTask
		// builds its URL.
		AccessToken = session.getAccessToken();
		// Make an API call to get user data and define a
		// new callback to handle the response.
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {
					// On a non-null user, dialog2 is cancelled (any exception is ignored) and a
					// second "me" request is sent, whose success starts FacebookTask. A null user
					// does nothing further, and the cancellable dialog2 stays until dismissed.
					@Override
					public void onCompleted(GraphUser user, Response response) {
						// If the response is successful
						if (user != null) {

							try {
								dialog2.cancel();
							} catch (Exception e) {
							}

							Request request = Request.newMeRequest(session,
									new Request.GraphUserCallback() {
										@Override
										public void onCompleted(GraphUser user,
												Response response) {
											if (user != null) {
												Log.i(TAG," access token received");
												
												new FacebookTask().execute();

											}
										}
									});
							request.executeAsync();
						}
					}
				});

		// dialog2 is created and shown before executeAsync, so it exists by the time the callback
		// cancels it.
		dialog2 = new ProgressDialog(mContext);
		dialog2.setCancelable(true);
		dialog2.setMessage("Fetching Info from Facebook...");
		dialog2.show();

		request.executeAsync();
	}
	
	
	 /**
	  * Returns whatever URL.getContent yields for the address, so the runtime type depends on the
	  * response's content handler.
	  */
	 public Object fetch(String address) throws MalformedURLException,IOException {
     URL url = new URL(address);
     Object content = url.getContent();
     return content;
 }
 
 
 /**
  * Async Task to make http call to get facebook json data
  *
  */
	 private class FacebookTask extends AsyncTask <Void,Void,ArrayList<FacebookItem>> 
	 {
	 /**
	  * Shows the shared loading dialog on the UI thread before the network call begins.
	  */
	 @Override
	 protected void onPreExecute() 
	 {
	 super.onPreExecute();
	 
	 show();
	 }
	 /**
	  * Builds the Graph statuses URL from page_name and AccessToken. Each element of "data" must
	  * have a "from" object with id and name. Elements with "message", or else "story", become
	  * items; elements with neither are skipped. Any network or JSON exception ends parsing, and
	  * the items added so far are returned.
	  */
	 @Override
	 protected ArrayList<FacebookItem> doInBackground(Void... urls) 
	 {
	 
	 fb_orders= new ArrayList<FacebookItem>();
	 
	 HttpClient httpclient = new DefaultHttpClient();
	 // The token travels as a query parameter; the logged copy below leaves it out.
	 String _url = "https://graph.facebook.com/"+ page_name + "/statuses?access_token="+ AccessToken;
	 
	  Log.i("tag", "url name" + "https://graph.facebook.com/"+ page_name + "/statuses");
	  
		 HttpGet httpget = new HttpGet(_url);
		 try {
		 HttpResponse response = httpclient.execute(httpget);
		 // Examine the response status
		 HttpEntity entity = response.getEntity();
		 
		if (entity != null) {
			 InputStream instream = entity.getContent();
			 String result = convertStreamToString(instream);
			 Log.i("tag", "input Stream:" + result);

				
			  String image_url=null;  
			  JSONObject json = new JSONObject(result);
			  JSONArray valArray = json.getJSONArray("data");
			  for (int i = 0; i < valArray.length(); i++) 
			  {
			  JSONObject main_object = valArray.getJSONObject(i);

	 		 JSONObject from_object = main_object.getJSONObject("from");
	 		 String id = from_object.getString("id");
	 		 String name = from_object.getString("name");
	 		 Log.i("Tag","id_-_" + id);
			  
	 		 String text;
	 		 if (main_object.has("message")) {
	 		     text = main_object.getString("message");
	 			 
	 			 if (main_object.has("picture")) 
	 			 {
	 	 			 // A post's own picture wins; otherwise the poster's profile picture URL is
	 	 			 // built from the "from" id, e.g. id 42 gives
	 	 			 // graph.facebook.com/42/picture?type=normal.
	 	 			 image_url = main_object.getString("picture");
	 	 			 
	 			 } else {
	 	 			 image_url = "http://graph.facebook.com/"+ id + "/picture?type=normal";

	 			 }
	 			 
	 			 // updated_time rather than a creation time is what the row shows as its date.
	 			 String created_at = main_object.getString("updated_time");

	 			     FacebookItem order = new FacebookItem();
	 			     order.setImage(image_url);
	 			     order.setText(text);
	 			     order.setDate(created_at);
	 			     order.setName(name);
	 			     fb_orders.add(order);
	 			
				} else if(main_object.has("story")) {
				    
				text = main_object.getString("story");
				if (main_object.has("picture")) 
				{
				   image_url = main_object.getString("picture");
				
				} else {
				
				image_url = "http://graph.facebook.com/"+ id + "/picture?type=normal";
				
				}
				String created_at = main_object.getString("updated_time");

					FacebookItem order = new FacebookItem();
					order.setImage(image_url);
					order.setText(text);
					order.setDate(created_at);
					order.setName(name);
					fb_orders.add(order);
	 		 		}
					}

			  instream.close(); 
		}

	  } catch (ClientProtocolException e) {
	  e.printStackTrace();
	  } catch (IOException e) {
	  e.printStackTrace();
	  } catch (JSONException e) {
	  e.printStackTrace();
	  }

	return fb_orders;
	}

@Override
protected void onPostExecute(ArrayList<FacebookItem> result)
{
 // result is never null, because doInBackground always returns its list. An empty list still gets
 // an adapter, which clears earlier rows, and no_data is shown instead.
 hide();
    
    int length=result.size();
    Log.i(" return  is--- ","_-_"+length);
     if(length != 0)
     {
     no_data.setVisibility(View.INVISIBLE);
     FacebookFeedsAdapter m_adapter = new FacebookFeedsAdapter(PagesDataActivity.this, R.layout.row_fbtwitter, result);
     main_listview.setAdapter(m_adapter);
     m_adapter.notifyDataSetChanged();
    } else {
  	no_data.setVisibility(View.VISIBLE);
  	FacebookFeedsAdapter m_adapter = new FacebookFeedsAdapter(PagesDataActivity.this, R.layout.row_fbtwitter, result);
	main_listview.setAdapter(m_adapter);
     }
 }
}
					

/**
 * Async Task to make http call to get twitter json data
 *
 */
private class TwitterTask extends AsyncTask<String, Void, ArrayList<Order>> 
{

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		show();
	}

	/**
	 * The response must be a top-level JSON array; each element supplies created_at, user.name and
	 * text. Exceptions stop the loop and the partial list is returned.
	 */
	@Override
	protected ArrayList<Order> doInBackground(
			String... urls) {
		
		Log.i(TAG,"Twitter Url = "+urls[0]);
		String _url=urls[0];
		String image_url=null;
		m_orders = new ArrayList<Order>();

		// Create Apache HttpClient
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(_url);
		try {
			HttpResponse response = httpclient.execute(httpget);
			// Examine the response status
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				InputStream instream = entity.getContent();
				String result = convertStreamToString(instream);
				Log.i("Tag", "Tweet info_-_" + result);

				JSONArray valArray = new JSONArray(result);
				JSONObject jsonObject;
				for (int i = 0; i < valArray.length(); i++) {
					Order order;
					jsonObject = valArray.getJSONObject(i);

					Log.i("tag", "jsonObject+" + jsonObject);
					
					// date of the tweets
					String date = jsonObject.getString("created_at");
					Log.i(TAG, "Twitter date ===== "+date);

					JSONObject user_Object = jsonObject.getJSONObject("user");

					Log.i("tag", "user_Object+" + user_Object);
                    // Only the first tweet's user supplies profile_image_url. After that,
                    // image_url is non-null, so every later row reuses that same URL.
                    if(image_url == null){
						//image url of the user twitter account						
                    	image_url = user_Object.getString("profile_image_url");
                        
                    	Log.i("Tag", "Tweet info_-_" + image_url);
					}
					// name of the user
					String user = user_Object.getString("name");
					
					order = new Order();
					// The description field carries the user's display name, and the title field
					// below carries the tweet text.
					order.setDiscription(user);
					order.setCreated_date(date);
					order.setTitleName(jsonObject.getString("text"));
					order.setImage(image_url);

					m_orders.add(order);

				}

				instream.close();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return m_orders;
	}

@Override
		protected void onPostExecute(ArrayList<Order> result) {

			// Same binding as the Facebook task, using TwitterTweetsAdapter on the shared
			// row_fbtwitter layout; an empty result shows no_data over an empty adapter.
			hide();

			int length = result.size();
			Log.i(" return  is ", " _-_ " + length);
			if (length != 0) {

				no_data.setVisibility(View.INVISIBLE);

				// Pass ArrayList content to Adapter and set to ListView
				TwitterTweetsAdapter m_adapter = new TwitterTweetsAdapter(PagesDataActivity.this, R.layout.row_fbtwitter, result);
				main_listview.setAdapter(m_adapter);
				m_adapter.notifyDataSetChanged();
			} else {
				no_data.setVisibility(View.VISIBLE);  
				
				TwitterTweetsAdapter m_adapter = new TwitterTweetsAdapter(PagesDataActivity.this, R.layout.row_fbtwitter, result);
				m_adapter.notifyDataSetChanged();
				main_listview.setAdapter(m_adapter);

			}

		}

	}


/**
 * Async Task to make http call to get youtube json data
 *
 */
	private class YoutubeTask extends
			AsyncTask<String, Void, ArrayList<Order>> {

 @Override
protected void onPreExecute() 
{
 super.onPreExecute();
 show();
 }

/**
 * Iterates over every URL passed in, although call_url passes one. Each URL has its own try block,
 * so a failure on one still lets later URLs add entries to the same list. Entries come from
 * feed.entry: the title from title.$t, the date from published.$t, and the thumbnail from the
 * first media$thumbnail.
 */
@Override
protected ArrayList<Order> doInBackground(String... urls) 
{
m_orders = new ArrayList<Order>();
            // Create Apache http Client
          HttpClient httpclient = new DefaultHttpClient();
	      for (String url : urls)
	      {
        Log.i(" return  is", "_-_" + url);
          // Http Get
          HttpGet httpget = new HttpGet(url);
          try {
	          	HttpResponse response = httpclient.execute(httpget);
	            // Examine the response status
	            HttpEntity entity = response.getEntity();
	            if (entity != null) 
	            {
	            InputStream instream = entity.getContent();
	            String result = convertStreamToString(instream);
	            JSONObject json = new JSONObject(result);
	            JSONObject json_object = json.getJSONObject("feed");
	            JSONArray valArray = json_object.getJSONArray("entry");
	            for (int i = 0; i < valArray.length(); i++) 
	            {
	                JSONObject main_object = valArray.getJSONObject(i);
	            
	                JSONObject title_object = main_object.getJSONObject("title");
	            
	            String title = title_object.getString("$t");
	            
	            JSONArray content_array = main_object.getJSONArray("link");
	            String video_url = null;
	            // When the link array is non-empty, video_url ends as the href of its first
	            // element; for an empty array the loop never runs and video_url stays null.
	            for (int j = 0; j < content_array.length(); j++) 
	            {
	                JSONObject link_object = content_array.getJSONObject(0);
	                video_url = link_object.getString("href");
	                }
	            
	                JSONObject media_object = main_object.getJSONObject("media$group");
	            
	                JSONArray media_Array = media_object.getJSONArray("media$thumbnail");
	                JSONObject date_object = main_object.getJSONObject("published");
	                String date = date_object.getString("$t");
	                Order order = new Order();
	                // Only the first thumbnail is used; an empty thumbnail array throws
	                // JSONException, which ends parsing for this URL.
	                JSONObject thumb_object = media_Array.getJSONObject(0);
	                String thumb = thumb_object.getString("url");

	                order.setCreated_date(date);
	                order.setImage(thumb);
	                System.out.println(new StringBuilder(" Thumb URL ").append(thumb).toString());
	                order.setTitleName(title);
	                order.setVideoUrl(video_url);
	                m_orders.add(order);
            }
               instream.close();
	            }

	} catch (ClientProtocolException e) {
				e.printStackTrace();
	} catch (IOException e) {
	            e.printStackTrace();
	} catch (JSONException e) {
	            e.printStackTrace();
	}
     }
return m_orders;
}


		/**
		 * Binds YoutubeVideosAdapter with the row_youtube layout; the empty case mirrors the other
		 * tasks by showing no_data over an empty adapter.
		 */
		@Override
		protected void onPostExecute(ArrayList<Order> result) {

			hide();

			int length = result.size();
			Log.i(" return  is", "_-_" + length);
			if (length != 0) {

				no_data.setVisibility(View.INVISIBLE);

				// Pass ArrayList content to Adapter and set to ListView
				YoutubeVideosAdapter youtube_adapter = new YoutubeVideosAdapter(PagesDataActivity.this, R.layout.row_youtube, result);
				main_listview.setAdapter(youtube_adapter);
				youtube_adapter.notifyDataSetChanged();
			} else {
				no_data.setVisibility(View.VISIBLE);  
				YoutubeVideosAdapter youtube_adapter = new YoutubeVideosAdapter(PagesDataActivity.this, R.layout.row_youtube, result);
				youtube_adapter.notifyDataSetChanged();
				main_listview.setAdapter(youtube_adapter);

			}
		}
	}
	
}
