/*
 * Shows the signed-in Facebook user's friends ordered by days until their next birthday, stores up
 * to ten of the nearest in a local database and sets an alarm for each. onCreate puts the list
 * above a bottom banner ad, opens the database and opens a Facebook session whose state changes
 * reach onSessionStateChange. Once the session is open with every listed permission, makeMeRequest
 * chains two profile requests and then getFriends, which fetches friends and hands them to the
 * getAlbumsData task. That task parses each friend into dob_list, kept sorted, then calls
 * AddDataToDB and attaches the adapter. A right slide menu opens the app's other screens.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.adapters.DOBAdapter;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.data.TimeAlarm;
import com.syrotor.pipemedia.database.FbContactsDataBase;
import com.syrotor.pipemedia.items.DOBInfo;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The ad view is given this as its AdListener in onCreate, so the ad callbacks below land here.
 */
public class FbBirthdaysActivity extends SherlockFragmentActivity  implements
SlideMenuInterface.OnRightSlideMenuItemClickListener,AdListener,View.OnClickListener {
	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";
	private  Context mContext;
	private  Activity mActivity;
	private DfpAdView adView;
	/**
	 * Every permission in this list must already be granted before the friend list is fetched;
	 * onSessionStateChange and getFriends both test the session's granted list against it with
	 * isSubsetOf.
	 */
	private final List<String> PERMISSIONS = Arrays.asList("publish_actions", "user_photos","friends_birthday","xmpp_login",
	        "friends_photos","user_events","read_stream");
	
	  /**
	   * Tags the permission request made from onSessionStateChange, so its result comes back
	   * through onActivityResult and on to the active session.
	   */
	  private static final int REAUTH_ACTIVITY_CODE = 100;
	  
	   protected static final String TAG = FbBirthdaysActivity.class.getSimpleName();
	
	
	private RightSlideMenu RightSlidemenu;
	private ListView listview;
	private ProgressDialog  dialog;
	private ProgressDialog profileDialog;
	FbContactsDataBase database;
	/**
	 * Shared between the task and its adapter: rows are inserted and the list is re-sorted by days
	 * to birthday as each friend is parsed, so AddDataToDB reads the nearest birthdays first.
	 */
	private List<DOBInfo> dob_list;
	private boolean askedAlready = false;
	/**
	 * Forwards Facebook session state changes to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
			Exception exception) {
		onSessionStateChange(session, state, exception);
		}
		};
	/**
	 * Acts only once the session is open. If any listed permission is missing it requests read
	 * permissions and returns, so the friend fetch starts only on a call where every permission is
	 * already granted.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (session != null && session.isOpened()) {
            // make request to the /me API
        	 List<String> permissions = session.getPermissions();
        	 if (!isSubsetOf(PERMISSIONS, permissions)) {
                 Session.NewPermissionsRequest newPermissionsRequest = new Session
                         .NewPermissionsRequest((Activity) mContext, PERMISSIONS).setRequestCode(REAUTH_ACTIVITY_CODE);
                 session.requestNewReadPermissions(newPermissionsRequest);
                 return;
             }
        	 if (!isSubsetOf(PERMISSIONS, permissions) && !askedAlready) {
 	            askedAlready = true;
 	       	 Session.NewPermissionsRequest newPermissionsRequest = new Session
                  .NewPermissionsRequest((Activity) mContext, PERMISSIONS).setRequestCode(REAUTH_ACTIVITY_CODE);
  	            session.requestNewPublishPermissions(newPermissionsRequest);
  	           return;
 	        }
        	makeMeRequest(session);
        }
    }
  
    /**
     * True when every element of subset occurs in superset; an empty subset gives true. With a
     * List as superset each contains call is a linear scan.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
	/**
	 * Makes a new session from the activity and sets it as the active one. A session that is
	 * neither opened, closed nor opening is opened for read with callback attached; any other
	 * state falls back to openActiveSession with login UI allowed.
	 */
	public void createFacebookConnection(){
		Session session = new Session(mContext);
		Session.setActiveSession(session);
		
		if (!session.isOpened() && !session.isClosed() && session.getState()!= SessionState.OPENING)
		{
		    Session.OpenRequest openRequest = new Session.OpenRequest(this).setCallback(callback);
		    session.openForRead(openRequest);
		    
		} else {
			Log.w("Facebook test", "Open active session");
		    Session.openActiveSession(mActivity, true, callback);
		}
	}
	/**
	 * Saving the active session into the bundle lets it survive the activity being recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    Session session = Session.getActiveSession();
	    Session.saveSession(session, outState);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    // Every result, including login and REAUTH_ACTIVITY_CODE permission results, is passed to
	    // the active session, which completes the pending open or permission request and fires
	    // callback.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fbdob);
		
		dob_list = new ArrayList<DOBInfo>();
		// Only shows the dialog; the rest of setup still runs. The dialog's button sends the user
		// to wireless settings and closes this screen.
		if(!isOnline())
		{
			alert();
		}
		mContext = this;
		mActivity = getParent();
		listview = (ListView) findViewById(R.id.listView_fbdob);
		adView = new DfpAdView(this, AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
		adView.setAdListener( this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.fb_dob_main);
		// The fixed id lets the list's ABOVE rule below refer to the ad view, so the list sits
		// above the bottom-aligned banner.
		adView.setId(111);
		adView.loadAd(new AdRequest());
		
		 RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 add_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 adView.setLayoutParams(add_lp);
		 RelativeLayout.LayoutParams list_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 list_lp.addRule(RelativeLayout.ABOVE, adView.getId());
		listview.setLayoutParams(list_lp);
		layout.addView(adView);
		// Opened here and closed in onDestroy; AddDataToDB writes through it in between.
		database = new FbContactsDataBase(this);
		database.open();
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle("Birthdays");
        dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		RightSlidemenu=(RightSlideMenu)findViewById(R.id.rightslideMenu);
		RightSlidemenu.init(this, this, 333);
		RightSlidemenu.setHeaderImage(R.drawable.pm);
		// Started last, once the list, dialog and database used by the later callbacks exist.
		createFacebookConnection();
	}
	/**
	 * Shows a cancelable progress dialog and fetches the user's profile. On success it closes that
	 * dialog and issues a second profile request, whose success runs getFriends on the UI thread.
	 * If either request returns no user the chain stops there, and for the first one the dialog
	 * stays up until the user cancels it.
	 */
	private void makeMeRequest(final Session session) {
	    Request request = Request.newMeRequest(session,
	            new Request.GraphUserCallback() {
	        @Override
	        public void onCompleted(GraphUser user, Response response) {
	            if (user != null) {
	            	try {
	            		profileDialog.cancel();
					} catch (Exception e) {
					}
	            	
	            	Request request = Request.newMeRequest(session,
	        	            new Request.GraphUserCallback() {
	        	        @Override
	        	        public void onCompleted(GraphUser user, Response response) {
	        	            if (user != null) {
	        	                ((Activity) mContext).runOnUiThread(new Runnable() {         
	        	                    @Override
	        	                    public void run() {
	        	
	        	                    	getFriends();
	        	                    }
	        	                });    
	        	           }
	        	        }
	        	    });
	        	    request.executeAsync();
	            }
	        }
	    });
		// Assigned before the request starts, so the callback can cancel it.
		profileDialog = new ProgressDialog(mContext);
		profileDialog.setCancelable(true);
		profileDialog.setMessage("Fetching Info from Facebook...");
		profileDialog.show();
	    request.executeAsync();
	    
	}
	
	@Override
	public void onClick(View v) {
		// Asks for a fresh ad each time a click reaches this listener.
		if(adView != null) {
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
	
	/**
	 * Runs after every friend has been parsed. Only indices 0 to 9 are stored and get an alarm,
	 * and since dob_list is sorted ascending by days these are the ten nearest birthdays. The
	 * alarm is set for now plus days times INTERVAL_DAY: a birthday 5 days away fires 5 ×
	 * 86,400,000 ms from now, at the current time of day.
	 */
	private void AddDataToDB(){
		for (int i = 0; i < dob_list.size(); i++) {
			DOBInfo value = dob_list.get(i);
			if (i<10) {
				Log.i(TAG, " Added "+i);
				database.createContact(value.getName(), value.getDob());
				// The reminder fires on the birthday; each stored one has its own timer:i, so a new
				// run replaces the alarms of the last.
				Intent alarm = new Intent(this, TimeAlarm.class).setData(Uri.parse("timer:" + i)).putExtra("NAME", value.getName());
				((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
						+ Long.valueOf(value.getDays()) * AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 0, alarm, 0));
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Both the database and the ad view are released before the superclass teardown.
		database.close();
		adView.destroy();
		super.onDestroy();
	}
	/**
	 * Not cancelable, so the only way out is the Exit button, which opens the system wireless
	 * settings and finishes this activity.
	 */
	private void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Toolbox");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				finish();
			}
		});
		
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}
	
	/**
	 * True when an active network is connected or still connecting; false when there is no active
	 * network at all.
	 */
	public boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
	@Override
	public void onRightSlideMenuItemClick(int itemId) {
		// Ids 101, 111, 112 and 114 to 117 start another screen and finish this one; 118 to 121
		// keep this screen on the back stack, 113 only hides the menu, and any other id does
		// nothing.
		switch(itemId){
		case 101:
			startActivity(new Intent(this, AccountsActivity.class));
			finish();
			break;
		case 115:
			startActivity(new Intent(this,ColorForums.class));
			finish();
			break;
		case 114:
			startActivity(new Intent(this,Pc_StartActivity.class));
			finish();
			break;
		case 113:
			RightSlidemenu.hide();
			break;
		case 116:
			startActivity(new Intent(this, RecommendActivity.class));
			finish();
			break;
		case 117:
			startActivity(new Intent(this, SupportEmail.class));
			finish();
			break;
			
		case 111:
			startActivity(new Intent(this, AgeCalculatorActivity.class));
			finish();
			break;
		case 112:
			startActivity(new Intent(this, DigitalClockActivity.class));
			finish();
			break;	
			
		case 118:
			startActivity(new Intent(this, AppDemo.class));
			break;
			
		case 119:
			startActivity(new Intent(this, SpeedTestActivity.class));
			break;						
		case 120:
			startActivity(new Intent(this, CurrencyConverterActivity.class));
			break;		
			
		case 121:
			startActivity(new Intent(this, TimeZonesActivity.class));
			break;		
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button is handled, by closing this screen; any other item returns false so
		// default handling goes on.
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
	
			return true;
		}
		return false;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one action bar item that opens the right slide menu, shown in the bar when there is
		// room.
		menu.add(R.string.Right_slide)
				.setIcon(R.drawable.slide_button)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						RightSlidemenu.show();
						return true;

					}
				})
				
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * This function is created to show progress dialog
	 * 
	 */
	private void ProgressBar_show(){
		dialog.setTitle("Toolbox");
		dialog.setIcon(R.drawable.icon_alert);
		dialog.setMessage("Your content is loading.. \nPlease wait..");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * This function is created to hide progress dialog
	 * 
	 */
	private void ProgressBar_hide(){
		
		dialog.dismiss();
	}
	/**
	 * The background step parses each friend into a DOBInfo and hands it to the UI thread through
	 * publishProgress; the finishing step stores the nearest ten and attaches the adapter. The
	 * loading dialog opens in onPreExecute and is closed on each published row and again at the
	 * end.
	 */
	private class getAlbumsData extends AsyncTask<List<GraphUser>, DOBInfo, Void>
	{
		DOBAdapter adapter ;
		@Override
		protected void onPreExecute() {
			ProgressBar_show();
			
			// The adapter wraps dob_list itself, so rows added in onProgressUpdate reach it
			// through notifyDataSetChanged.
			adapter = new DOBAdapter(FbBirthdaysActivity.this,R.layout.row_dob,dob_list);
		}
		
		
		
		@Override
		protected Void doInBackground(List<GraphUser>... params) {
			List<GraphUser> friends = params[0];
			for (GraphUser friend : friends)
			{
				try {
					// Copies the raw Graph JSON so the fields can be read with the org.json
					// getters, which throw when a field is absent.
					JSONObject friend_json = new JSONObject(friend.getInnerJSONObject().toString());
					String name= friend_json.getString("name");
					String id=friend_json.getString("id");
					String image_url=friend_json.getJSONObject("picture").getJSONObject("data").getString("url");
					DOBInfo dob_info = new DOBInfo();
					dob_info.setId(id);
					dob_info.setName(name);
					dob_info.setImg(image_url);
					// A birthday such as "05/21/1990" gives "21/05". A friend with no birthday or
					// picture, or a birthday not in MM/DD form, throws here or above, and the
					// catch skips only that friend.
					String date = DayMonth(friend_json.getString("birthday"));
					Long no_of_days = DaysBetween(friend_json.getString("birthday"));
					dob_info.setDays(no_of_days.toString());
					dob_info.setDob(date);
					publishProgress(dob_info);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			
			return null;
		}
		@Override
		protected void onProgressUpdate(final DOBInfo... values) {
			super.onProgressUpdate(values);
			// Cancelling on every published row means the loading dialog closes as soon as the
			// first friend is parsed.
			if (dialog!=null) {
				try {
					dialog.cancel();
				} catch (Exception e) {
				}
			}
			for(final DOBInfo value : values)
			{	
				// onProgressUpdate already runs on the UI thread, so each block runs at once;
				// every insertion re-sorts the whole list so it stays ordered while rows arrive.
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						dob_list.add(value);
						Collections.sort(dob_list,new CustomComparator());
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			// Storing happens only after all rows are in, so the sort order AddDataToDB relies on
			// is final.
			AddDataToDB();
			// Rows show only from here on, since the adapter is not attached to the list until
			// every friend has been processed.
			listview.setAdapter(adapter);    

			ProgressBar_hide();
		}
		
	}
	/**
	 * Orders nearest birthday first by the days string parsed as an int: entries with 3 and 40
	 * days compare as 3 - 40 = -37, so the 3-day entry comes first.
	 */
	public class CustomComparator implements Comparator<DOBInfo> {
	    @Override
	    public int compare(DOBInfo o1, DOBInfo o2) {
	    	int a = Integer.valueOf(o1.getDays());
	    	int b = Integer.valueOf(o2.getDays());
	    	return a-b;
	    	
	    }
	}

	/**
	 * Proceeds only when the active session is open. If a listed permission is missing it requests
	 * publish permissions without a request code and stops; otherwise it requests the friend list,
	 * and the callback starts getAlbumsData.
	 */
	private void getFriends() {
		Session session = Session.getActiveSession();
		if(session.getState().isOpened()){
			Log.i(TAG, "session == "+ session.isOpened());
			 List<String> permissions = session.getPermissions();
			 if (!isSubsetOf(PERMISSIONS, permissions)) {
				 Session.NewPermissionsRequest newPermissionsRequest = new Session
                 .NewPermissionsRequest(FbBirthdaysActivity.this, PERMISSIONS);
				 session.requestNewPublishPermissions(newPermissionsRequest);
				 return;
			 }
			
			//get friends with their birthdays
			Request friendRequest = Request.newMyFriendsRequest(session,
					  new Request.GraphUserListCallback() {  
					    @Override
					    public void onCompleted(List<GraphUser> users,
					      Response response) {
					    	// users is null when the request failed (network error, expired token):
					    	// the task then lists no one and still closes its dialog.
					    	new getAlbumsData().execute(users != null ? users : Collections.<GraphUser>emptyList());
					  }

					 });
					 Bundle params = new Bundle();
					 // Limits the reply to the four fields doInBackground reads.
					 params.putString("fields", "id, name, picture, birthday");
					 friendRequest.setParameters(params);
					 friendRequest.executeAsync();
		}
		
	}
	// Turns a "MM/DD..." birthday into "DD/MM"
	private String DayMonth(String date){
		// Expects at least two slash-separated parts; a shorter string throws, which
		// doInBackground catches.
		String[] separated = date.split("/");
		
		return separated[1]+"/"+separated[0];
		
	}
	// Days left until the next occurrence of a "MM/DD..." birthday
	private Long DaysBetween(String date){
		Calendar today = Calendar.getInstance();
		int cMonth = (today.get(Calendar.MONTH)+1);
		int cYear = today.get(Calendar.YEAR);
		int cDay = today.get(Calendar.DAY_OF_MONTH);
		int yy = 0;
		GregorianCalendar cal = new GregorianCalendar();
		String[] separated = date.split("/");
		
		int mm = Integer.valueOf(separated[0]);
		int dd = Integer.valueOf(separated[1]);
		// Picks this year when the birthday is still ahead or is today, and next year when it has
		// passed: with today 10 March, "02/01" takes next year while "03/10" and "03/15" take this
		// year.
		if (mm>cMonth) {
			yy = cYear;
		}else if(mm<cMonth){
			yy = cYear+1;
		}else if(mm == cMonth){
			if (dd<cDay) {
				yy = cYear+1;
			}else if(dd>cDay){
				yy = cYear;
			}else if(dd == cDay){
				yy = cYear;
			}
		}
		cal.set(yy, mm, dd);//years,months,days
		// Keeps today's time of day, so the millisecond gap is whole days (rounded, as a daylight-
		// saving shift between makes it an hour more or less): with today March 10 and birthday
		// "03/15" the result is 5, and a birthday today gives 0.
		Calendar medStartDate = Calendar.getInstance();
		medStartDate.set(Calendar.DAY_OF_MONTH, dd);
		// Calendar months count from 0, hence mm - 1.
		medStartDate.set(Calendar.MONTH, mm - 1);
		medStartDate.set(Calendar.YEAR, yy);
		long days = Math.round((medStartDate.getTimeInMillis() - today.getTimeInMillis())
				/ (1000.0 * 60 * 60 * 24));
		if (days < 0) {
			days = 365 + days;

		}
		
		return days;
	}
	/**
	 * Counts days from startDate to endDate by first jumping the estimated number of whole days,
	 * then stepping one day at a time until the instants match exactly. Both calendars must hold
	 * the same time of day, since the loop stops only on an exact millisecond match. From 1 March
	 * to 31 March the estimate of 30 already matches; across a daylight-saving change the estimate
	 * can come out 29 and one +1 step gives 30.
	 */
	public static long daysBetween(Calendar startDate, Calendar endDate) {
	    Calendar date = (Calendar) startDate.clone();
	    final int MILLIS_IN_DAY = 1000 * 60 * 60 * 24;

	    long endInstant = endDate.getTimeInMillis();
	    int presumedDays = (int) ((endInstant - date.getTimeInMillis()) / MILLIS_IN_DAY);
	    // Adding calendar days rather than milliseconds keeps the time of day across
	    // daylight-saving changes, which is what lets the stepping meet endInstant.
	    date.add(Calendar.DAY_OF_YEAR, presumedDays);
	    long instant = date.getTimeInMillis();

	    if (instant == endInstant)
	        return presumedDays;

	    // Steps forward when the jump fell short of endDate and backward when it overshot.
	    final int step = instant < endInstant ? 1 : -1;
	    do {
	        date.add(Calendar.DAY_OF_MONTH, step);
	        presumedDays += step;
	    } while (date.getTimeInMillis() != endInstant);
	    return presumedDays;
	}

}
