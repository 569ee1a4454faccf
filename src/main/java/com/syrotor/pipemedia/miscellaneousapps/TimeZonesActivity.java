/*
 * Shows the user's favourite time zones as a sectioned list, one section per region type, with a
 * banner ad under it and a right slide menu leading to other screens. Rows live in a
 * TimeZoneDataSource: remove_refresh seeds four default zones at most once each, reads every row
 * back, groups rows by type into twelve lists and rebuilds every adapter. A handler reruns
 * add_refresh every 30 seconds; it rewrites each stored row with the current weekday and time in
 * that row's zone and then calls remove_refresh. Rows are added through TimeZonesListActivity and
 * onActivityResult, and removed through a confirm dialog on row click; each confirmed change ends
 * with a rebuild. The database is opened in onCreate before the first refresh, and onDestroy stops
 * the timer before closing it.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.adapters.SeparatedListAdapter;
import com.syrotor.pipemedia.adapters.TimeZoneAdapterFav;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.database.TimeZoneDataSource;
import com.syrotor.pipemedia.items.TimeZoneInfo;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface.OnRightSlideMenuItemClickListener;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The slide menu and the ad view are given this activity as their listener in onCreate, so the
 * callbacks below arrive here.
 */
public class TimeZonesActivity extends SherlockFragmentActivity implements OnRightSlideMenuItemClickListener, AdListener, OnClickListener {
	
	private static final String         TAG                      = TimeZonesActivity.class.getSimpleName();
	private static final String         AD_UNIT_STANDARD_BANNER  = "YOUR_AD_UNIT_ID";
	private ListView listzone_fav;
	/**
	 * Rows last read from the database; both refresh methods overwrite it with a fresh
	 * getAllTimeZones result.
	 */
	private List<TimeZoneInfo>values;
	private SharedPreferences prefs;
	/**
	 * america, asia, australia and europe mirror prefs flags set when the user removes the
	 * New_York, Calcutta, Sydney or London row. The added_ flags mirror prefs flags set once that
	 * default row has been inserted. All eight are reloaded from prefs at the start of every
	 * remove_refresh.
	 */
	private boolean america,asia,australia,europe,added_ame,added_asia,added_aus,added_eur;
	private RightSlideMenu      RightSlidemenu;
	private DfpAdView           adView;
	
	/**
	 * One list per region type. remove_refresh replaces all twelve with new lists on every rebuild
	 * and fills them by each row's type.
	 */
	private ArrayList<TimeZoneInfo> africa_list = new ArrayList<TimeZoneInfo>();
	private	ArrayList<TimeZoneInfo> america_list = new ArrayList<TimeZoneInfo>();
	private	ArrayList<TimeZoneInfo> antarctica_list = new ArrayList<TimeZoneInfo>();
	private	ArrayList<TimeZoneInfo> arctic_list = new ArrayList<TimeZoneInfo>();
	private	ArrayList<TimeZoneInfo> asia_list = new ArrayList<TimeZoneInfo>();
	private	ArrayList<TimeZoneInfo> atlantic_list = new ArrayList<TimeZoneInfo>();
	private	ArrayList<TimeZoneInfo> australia_list = new ArrayList<TimeZoneInfo>();
	private	ArrayList<TimeZoneInfo> canada_list = new ArrayList<TimeZoneInfo>();
	private	ArrayList<TimeZoneInfo> europe_list = new ArrayList<TimeZoneInfo>();
	private	ArrayList<TimeZoneInfo> indian_list = new ArrayList<TimeZoneInfo>();
	private	ArrayList<TimeZoneInfo> pacific_list = new ArrayList<TimeZoneInfo>();
	private	ArrayList<TimeZoneInfo> us_list = new ArrayList<TimeZoneInfo>();
	
	private TimeZoneDataSource db;
	/**
	 * These are null until the first remove_refresh, which creates all twelve, even for empty
	 * lists. The remove dialog and add_refresh call remove on them, so they rely on that first
	 * rebuild having run.
	 */
	private TimeZoneAdapterFav timezoneAdaptorfav_africa=null;
	private TimeZoneAdapterFav timezoneAdaptorfav_america=null;
	private TimeZoneAdapterFav timezoneAdaptorfav_antarctica=null;
	private TimeZoneAdapterFav timezoneAdaptorfav_arctic=null;
	private TimeZoneAdapterFav timezoneAdaptorfav_asia=null;
	private TimeZoneAdapterFav timezoneAdaptorfav_atlantic=null;
	private TimeZoneAdapterFav timezoneAdaptorfav_australia=null;
	private TimeZoneAdapterFav timezoneAdaptorfav_canada=null;
	private TimeZoneAdapterFav timezoneAdaptorfav_europe=null;
	private TimeZoneAdapterFav timezoneAdaptorfav_indian=null;
	private TimeZoneAdapterFav timezoneAdaptorfav_pacific=null;
	private TimeZoneAdapterFav timezoneAdaptorfav_us=null;
	
	/**
	 * Replaced by a new instance on every rebuild and set on the list again.
	 */
	private SeparatedListAdapter separate_adapter;
	/**
	 * zone_id is built as type plus "/" plus name: type "Europe" and name "London" give
	 * "Europe/London".
	 */
	private String  fav_name,zone_id;
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * main looper, where views and the database are used.
	 */
	private Handler     handler     = new Handler();
	/**
	 * Refreshes first and then reposts itself, so after the first post it runs every 30000 ms
	 * until onDestroy removes it. Each delay starts after the previous refresh ends.
	 */
	private Runnable    runnable    = new Runnable() 
	{
		
		public void run() 
		{
			add_refresh();
			
			handler.postDelayed(this, 30000);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_timezones);
		
		// The offline dialog does not halt setup: the rest of onCreate still runs, and only the
		// dialog's button finishes the activity.
		if (!isOnline())
		{
			alert();
		}
		
		// The "settings" file holds the removed and added flags for the four default zones across
		// launches.
		prefs=getSharedPreferences("settings",Context.MODE_PRIVATE); 
		
		
		RightSlidemenu = (RightSlideMenu) findViewById(R.id.rightslideMenu);
		RightSlidemenu.init(this, this, 333);
		
		RightSlidemenu.setHeaderImage(R.drawable.pm);
		
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle(" TimeZonesActivity ");
		
		separate_adapter = new SeparatedListAdapter(this);
		listzone_fav = (ListView) findViewById(R.id.list_favorite);
		
		// The database must be open before remove_refresh below, which reads rows and may insert
		// defaults.
		db = new TimeZoneDataSource(this);

		db.open();
		
		adView = new DfpAdView(this, AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
		adView.setAdListener(this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.timezonefav_list_main);
		// The id lets the list be laid out ABOVE the ad by rule. The ad is pinned to the parent's
		// bottom and the list fills the space left above it.
		adView.setId(111);
		adView.loadAd(new AdRequest());
		LayoutParams add_lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		add_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(add_lp);
		LayoutParams list_lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		list_lp.addRule(RelativeLayout.ABOVE,  adView.getId());
		listzone_fav.setLayoutParams(list_lp);
		layout.addView(adView);
		
		// Builds the list at once, seeding defaults on the first launch; the timed refresh first
		// fires 30 s later.
		remove_refresh();
		handler.postDelayed(runnable, 30000);


		listzone_fav.setOnItemClickListener(new OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) 
			{
				// The row's TimeZoneInfo is read from the clicked view's tag, so every row view
				// must carry one.
				final TimeZoneInfo info = (TimeZoneInfo) v.getTag();
				// fav_name is a field that add_refresh also assigns.
				fav_name=info.getFavname();
				final String type1=info.getFavtype();

				final AlertDialog alertDialog = new AlertDialog.Builder(TimeZonesActivity.this).create();
				alertDialog.setTitle("Clockbox");
				alertDialog.setMessage(" You want to remove timezone from favourites ?");
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Remove",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						if (listzone_fav.getAdapter().getCount() > 0) 
						{
							// A refresh tick while the dialog was open may have recreated the row
							// under a new id and reassigned fav_name: fav_name is set from info again and
							// the row is looked up by its name and type.
							fav_name=info.getFavname();
							// Only the first row matching both name and type is deleted. If none
							// matches, nothing is deleted, but the flag and rebuild steps below
							// still run.
							for (TimeZoneInfo row : db.getAllTimeZones())
							{
								if (row.getFavname().equals(fav_name) && row.getFavtype().equals(type1))
								{
									db.deleteTimeZone(row);
									break;
								}
							}
							
							// The flag is chosen by name alone, so a "London" row of any type sets
							// the europe flag. With it set, remove_refresh never seeds that
							// default again.
							if(fav_name.contentEquals("New_York"))
							{
								america=true;
								prefs.edit().putBoolean("america", america).commit();
							}
							else if(fav_name.contentEquals("Calcutta"))
							{
								asia=true;
								prefs.edit().putBoolean("asia", asia).commit();
							}
							else if(fav_name.contentEquals("Sydney"))
							{
								australia=true;
								prefs.edit().putBoolean("australia", australia).commit();
							}
							else if(fav_name.contentEquals("London"))
							{
								europe=true;
								prefs.edit().putBoolean("europe", europe).commit();
							}
							
							// Removes the clicked object from its section's adapter.
							// remove_refresh then rebuilds everything from the database, so the
							// delete above is what makes the removal last.
							if(type1.equals("Africa"))
							{
								timezoneAdaptorfav_africa.remove(info);
							}
							else if(type1.equals("America"))
							{
								timezoneAdaptorfav_america.remove(info);
							}
							else if(type1.equals("Antarctica"))
							{
								timezoneAdaptorfav_antarctica.remove(info);
							}

							else if(type1.equals("Arctic"))
							{
								timezoneAdaptorfav_arctic.remove(info);
							}
							else if(type1.equals("Asia"))
							{
								timezoneAdaptorfav_asia.remove(info);
							}
							else if(type1.equals("Atlantic"))
							{
								timezoneAdaptorfav_atlantic.remove(info);
							}
							else if(type1.equals("Australia"))
							{
								timezoneAdaptorfav_australia.remove(info);
							}
							else if(type1.equals("Canada"))
							{
								timezoneAdaptorfav_canada.remove(info);
							}
							else if(type1.equals("Europe"))
							{
								timezoneAdaptorfav_europe.remove(info);
							}
							else if(type1.equals("Indian"))
							{
								timezoneAdaptorfav_indian.remove(info);
							}
							else if(type1.equals("Pacific"))
							{
								timezoneAdaptorfav_pacific.remove(info);
							}
							else if(type1.equals("US"))
							{
								timezoneAdaptorfav_us.remove(info);
							}
							
							remove_refresh();
						}
					}
				});

				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int which) 
					{
						alertDialog.cancel();
					}
				});
				alertDialog.show();

			}
		});

	}
	
	
	/**
	 * Requests a new ad for the banner each time a view reports a click to this listener.
	 */
	public void onClick(View view) 
	{
		if (adView != null) 
			{
				adView.loadAd(new AdRequest());
				
			}
	}
	public void onReceiveAd(Ad ad) 
	{
		
	}

	/**
	 * Only logs the error code; no new request is made here.
	 */
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) 
	{
		String message = String.format("onFailedToReceiveAd (%s)", error);
		Log.d(TAG, message);
	}

	
	public void onPresentScreen(Ad ad) 
	{
		Log.d(TAG, "onPresentScreen");
	}

	public void onDismissScreen(Ad ad) 
	{
		Log.d(TAG, "onDismissScreen");
	}

	
	
	public void onLeaveApplication(Ad ad) 
	{
		Log.d(TAG, "onLeaveApplication");
	}

	/**
	 * True only when an active network exists and is connected or connecting. With no active
	 * network the result is false.
	 */
	public boolean isOnline() 
	{
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Not cancelable, so Back cannot dismiss it. Its one button opens the wireless settings screen
	 * and finishes this activity.
	 */
	private void alert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Clockbox");
		builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
		builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
				TimeZonesActivity.this.finish();

			}
		});
		
		builder.setCancelable(false);
		builder.create();
		builder.show();

	}
	
	/**
	 * Handles RESULT_OK whatever the request code. The NAME, DAY, TIME and TYPE extras become one
	 * new row, passed to createAccount in the order name, day, time, type.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) 
		{
			String name = data.getStringExtra("NAME");
			String time = data.getStringExtra("TIME");
			String type = data.getStringExtra("TYPE");
			String day = data.getStringExtra("DAY");
			db.createAccount(name,day,time,type);
			// Rebuild so that the new row appears under its section.
			remove_refresh();

		}
	}
	

	/**
	 * Brings each stored row up to date: it deletes the row, removes it from its adapter and
	 * inserts a new row with the same name and type and freshly formatted day and time. It then
	 * rebuilds the list once. When a row's type matches none of the twelve, zone_id keeps the
	 * previous row's value, or null on the first row.
	 */
	private void add_refresh()
	{
		if(db==null)
		{
			db.open();
		}
		
		values = db.getAllTimeZones();
		for (int i = 0; i < values.size(); i++) 
		{
			TimeZoneInfo zone = values.get(i);
		     fav_name=zone.getFavname();
			String type1=zone.getFavtype();
			// The delete comes before the insert, so each row is replaced rather than updated and
			// gets a new id.
			db.deleteTimeZone(zone);
			
			if(type1.equals("Africa"))
			{
				zone_id="Africa/"+fav_name;
				timezoneAdaptorfav_africa.remove(zone);
			}
			else if(type1.equals("America"))
			{
				zone_id="America/"+fav_name;
				timezoneAdaptorfav_america.remove(zone);
			}
			else if(type1.equals("Antarctica"))
			{
				zone_id="Antarctica/"+fav_name;
				timezoneAdaptorfav_antarctica.remove(zone);
			}
			
			else if(type1.equals("Arctic"))
			{
				zone_id="Arctic/"+fav_name;
				timezoneAdaptorfav_arctic.remove(zone);
			}
			else if(type1.equals("Asia"))
			{
				zone_id="Asia/"+fav_name;
				timezoneAdaptorfav_asia.remove(zone);
			}
			else if(type1.equals("Atlantic"))
			{
				zone_id="Atlantic/"+fav_name;
				timezoneAdaptorfav_atlantic.remove(zone);
			}
			else if(type1.equals("Australia"))
			{
				zone_id="Australia/"+fav_name;
				timezoneAdaptorfav_australia.remove(zone);
			}
			else if(type1.equals("Canada"))
			{
				zone_id="Canada/"+fav_name;
				timezoneAdaptorfav_canada.remove(zone);
			}
			else if(type1.equals("Europe"))
			{
				zone_id="Europe/"+fav_name;
				timezoneAdaptorfav_europe.remove(zone);
			}
			else if(type1.equals("Indian"))
			{
				zone_id="Indian/"+fav_name;
				timezoneAdaptorfav_indian.remove(zone);
			}
			else if(type1.equals("Pacific"))
			{
				zone_id="Pacific/"+fav_name;
				timezoneAdaptorfav_pacific.remove(zone);
			}
			else if(type1.equals("US"))
			{
				zone_id="US/"+fav_name;
				timezoneAdaptorfav_us.remove(zone);
			}
			
			SimpleDateFormat sdf_day = new SimpleDateFormat("EEE",Locale.US);
			SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm a",Locale.US);
			// Both strings are formatted from one Calendar instant, so the weekday and the time
			// describe the same moment.
			Calendar calendar  = Calendar.getInstance();

			sdf_day.setTimeZone(TimeZone.getTimeZone(zone_id));
			sdf_time.setTimeZone(TimeZone.getTimeZone(zone_id));
			// ref_day holds the weekday, e.g. "Tue", and ref_time holds the clock time, e.g.
			// "09:30 PM". They are passed in the same slots as onActivityResult's day and time.
			String ref_day = sdf_day.format(calendar.getTime());
			String ref_time = sdf_time.format(calendar.getTime());
			db.createAccount(fav_name,ref_day,ref_time,type1);

		}
		// A single rebuild after every row has been rewritten.
		remove_refresh();

	}
	
	/**
	 * Rebuilds the whole list from the database. It reloads the prefs flags, seeds each default
	 * zone whose removed and added flags are both false, then groups every row by type into new
	 * lists, adapters and a new sectioned adapter.
	 */
	private void remove_refresh()
	{
		america=prefs.getBoolean("america", false);
		asia=prefs.getBoolean("asia", false);
		australia=prefs.getBoolean("australia", false);
		europe=prefs.getBoolean("europe", false);
		
		
		added_ame=prefs.getBoolean("added_ame", false);
		added_asia=prefs.getBoolean("added_asia", false);
		added_aus=prefs.getBoolean("added_aus", false);
		added_eur=prefs.getBoolean("added_eur", false);
		
		SimpleDateFormat sdf_day = new SimpleDateFormat("EEE",Locale.US);
		// hh is the 12-hour clock, 01 to 12, so a zone time of 00:15 formats as "12:15 AM".
		SimpleDateFormat sdf_time = new SimpleDateFormat("hh:mm a",Locale.US);
		Calendar calendar  = Calendar.getInstance();
		
		// On a first launch all eight flags are false, so New_York, Calcutta, Sydney and London
		// are inserted and their added flags saved. On later calls the added flags are true, so
		// nothing is inserted.
		if(!america)
		{
			sdf_day.setTimeZone(TimeZone.getTimeZone("America/New_York"));
			sdf_time.setTimeZone(TimeZone.getTimeZone("America/New_York"));
			String ref_day = sdf_day.format(calendar.getTime());
			String ref_time = sdf_time.format(calendar.getTime());
			
			if(!added_ame)
			{
			// Stored with name "New_York" and type "America", so add_refresh later rebuilds the
			// zone id "America/New_York" from the row.
			db.createAccount("New_York",ref_day,ref_time,"America");
			added_ame=true;
			prefs.edit().putBoolean("added_ame", added_ame).commit();
			}

		}
		if(!asia)
		 {
			sdf_day.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
			sdf_time.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
			String ref_day = sdf_day.format(calendar.getTime());
			String ref_time = sdf_time.format(calendar.getTime());
			
			if(!added_asia)
			{
			db.createAccount("Calcutta",ref_day,ref_time,"Asia");
			added_asia=true;
			prefs.edit().putBoolean("added_asia", added_asia).commit();
			}

		 }
		
		if(!australia)
		{
			sdf_day.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
			sdf_time.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
			String ref_day = sdf_day.format(calendar.getTime());
			String ref_time = sdf_time.format(calendar.getTime());
			
			if(!added_aus)
			{
			db.createAccount("Sydney",ref_day,ref_time,"Australia");
			added_aus=true;
			prefs.edit().putBoolean("added_aus", added_aus).commit();
			}

		}
		
		if(!europe)
		{
			sdf_day.setTimeZone(TimeZone.getTimeZone("Europe/London"));
			sdf_time.setTimeZone(TimeZone.getTimeZone("Europe/London"));
			String ref_day = sdf_day.format(calendar.getTime());
			String ref_time = sdf_time.format(calendar.getTime());
			
			if(!added_eur)
			{
			db.createAccount("London",ref_day,ref_time,"Europe");
			added_eur=true;
			prefs.edit().putBoolean("added_eur", added_eur).commit();
			}

		}
		
		// New lists and a new sectioned adapter keep this rebuild from sharing state with the
		// adapters it replaces.
		separate_adapter = new SeparatedListAdapter(this);
		
		values = db.getAllTimeZones();
		
		america_list = new ArrayList<TimeZoneInfo>();
		africa_list = new ArrayList<TimeZoneInfo>();
		antarctica_list = new ArrayList<TimeZoneInfo>();
		arctic_list = new ArrayList<TimeZoneInfo>();
		asia_list = new ArrayList<TimeZoneInfo>();
		atlantic_list = new ArrayList<TimeZoneInfo>();
		australia_list = new ArrayList<TimeZoneInfo>();
		canada_list = new ArrayList<TimeZoneInfo>();
		europe_list = new ArrayList<TimeZoneInfo>();
		indian_list = new ArrayList<TimeZoneInfo>();
		pacific_list = new ArrayList<TimeZoneInfo>();
		us_list = new ArrayList<TimeZoneInfo>();
		
		
		
		// A row whose type matches none of the twelve strings goes into no list and is not shown,
		// but it stays in the database.
		for(TimeZoneInfo entry : values)
		{
			if(entry.getFavtype().equals("Africa"))
			{
				africa_list.add(entry);
				
			}
			else if(entry.getFavtype().equals("America"))
			{
				america_list.add(entry);
				
			}
			else if(entry.getFavtype().equals("Antarctica"))
			{
				antarctica_list.add(entry);
			}
			else if(entry.getFavtype().equals("Arctic"))
			{
				arctic_list.add(entry);
			}
			
			else if(entry.getFavtype().equals("Asia"))
			{
				asia_list.add(entry);
			}
			
			else if(entry.getFavtype().equals("Atlantic"))
			{
				atlantic_list.add(entry);
			}
			else if(entry.getFavtype().equals("Australia"))
			{
				australia_list.add(entry);
				
			}
			else if(entry.getFavtype().equals("Canada"))
			{
				canada_list.add(entry);
				
			}
			else if(entry.getFavtype().equals("Europe"))
			{
				europe_list.add(entry);
				
			}
			else if(entry.getFavtype().equals("Indian"))
			{
				indian_list.add(entry);
				
			}
			else if(entry.getFavtype().equals("Pacific"))
			{
				pacific_list.add(entry);
				
			}
			else if(entry.getFavtype().equals("US"))
			{
				us_list.add(entry);
				
			}
			
		}
		
		
		// All twelve adapters are recreated, even over empty lists, so a later remove call for any
		// type finds a non-null adapter.
		timezoneAdaptorfav_africa=new TimeZoneAdapterFav(this,R.layout.row_timezone,africa_list);
		timezoneAdaptorfav_america=new TimeZoneAdapterFav(this,R.layout.row_timezone,america_list);
		timezoneAdaptorfav_antarctica=new TimeZoneAdapterFav(this,R.layout.row_timezone,antarctica_list);
		timezoneAdaptorfav_arctic=new TimeZoneAdapterFav(this,R.layout.row_timezone,arctic_list);
		timezoneAdaptorfav_asia=new TimeZoneAdapterFav(this,R.layout.row_timezone,asia_list);
		timezoneAdaptorfav_atlantic=new TimeZoneAdapterFav(this,R.layout.row_timezone,atlantic_list);
		timezoneAdaptorfav_australia=new TimeZoneAdapterFav(this,R.layout.row_timezone,australia_list);
		timezoneAdaptorfav_canada=new TimeZoneAdapterFav(this,R.layout.row_timezone,canada_list);
		timezoneAdaptorfav_europe=new TimeZoneAdapterFav(this,R.layout.row_timezone,europe_list);
		timezoneAdaptorfav_indian=new TimeZoneAdapterFav(this,R.layout.row_timezone,indian_list);
		timezoneAdaptorfav_pacific=new TimeZoneAdapterFav(this,R.layout.row_timezone,pacific_list);
		timezoneAdaptorfav_us=new TimeZoneAdapterFav(this,R.layout.row_timezone,us_list);
		
		
		Log.i("", "africa_list=="+africa_list.size());
		// Sections are added in this fixed order and only for types that have rows, so an empty
		// region gets no header.
		if(africa_list.size()>0)
		{	
			separate_adapter.addSection(" AFRICA TIMEZONES ", timezoneAdaptorfav_africa);
		}
		if(america_list.size()>0)
		{	
			separate_adapter.addSection(" AMERICA TIMEZONES ", timezoneAdaptorfav_america);
		}
		
		if(antarctica_list.size()>0)
		{	
			separate_adapter.addSection(" ANTARCTICA TIMEZONES ", timezoneAdaptorfav_antarctica);
		}
		if(arctic_list.size()>0)
		{	
			separate_adapter.addSection(" ARCTIC TIMEZONES ", timezoneAdaptorfav_arctic);
		}
		if(asia_list.size()>0)
		{	
			separate_adapter.addSection(" ASIA TIMEZONES ", timezoneAdaptorfav_asia);
		}
		if(atlantic_list.size()>0)
		{	
			separate_adapter.addSection(" ATLANTIC TIMEZONES ", timezoneAdaptorfav_atlantic);
		}
		if(australia_list.size()>0)
		{	
			separate_adapter.addSection(" AUSTRALIA TIMEZONES ", timezoneAdaptorfav_australia);
		}
		if(canada_list.size()>0)
		{	
			separate_adapter.addSection(" CANADA TIMEZONES ", timezoneAdaptorfav_canada);
		}
		if(europe_list.size()>0)
		{	
			separate_adapter.addSection(" EUROPE TIMEZONES ", timezoneAdaptorfav_europe);
		}
		if(indian_list.size()>0)
		{	
			separate_adapter.addSection(" INDIAN TIMEZONES ", timezoneAdaptorfav_indian);
		}
		if(pacific_list.size()>0)
		{	
			separate_adapter.addSection(" PACIFIC TIMEZONES ", timezoneAdaptorfav_pacific);
		}
		if(us_list.size()>0)
		{	
			separate_adapter.addSection(" US TIMEZONES ", timezoneAdaptorfav_us);
		}
		
		// Setting the new adapter replaces the old sections with the rebuilt ones.
		listzone_fav.setAdapter(separate_adapter);

		
		
	}
	
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// stop the periodic refresh before the database is closed
		handler.removeCallbacks(runnable);
		db.close();
		// Releases the banner after the timer is stopped and the database is closed.
		adView.destroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Both items use the same title string and differ by icon. This one opens
		// TimeZonesListActivity for a result with request code 1, which onActivityResult handles.
		// The second one opens the slide menu.
		menu.add(R.string.Right_slide).setIcon(R.drawable.add_sign).setOnMenuItemClickListener(new OnMenuItemClickListener() 
		{
			public boolean onMenuItemClick(MenuItem item) 
			{
				Intent intent=new Intent(TimeZonesActivity.this,TimeZonesListActivity.class);
				startActivityForResult(intent, 1);
				return true;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// slide menu button
		menu.add(R.string.Right_slide).setIcon(R.drawable.slide_button).setOnMenuItemClickListener(new OnMenuItemClickListener() 
		{
			public boolean onMenuItemClick(MenuItem item) 
			{
				RightSlidemenu.show();
				return true;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		
		return super.onCreateOptionsMenu(menu);
	}

	
	
	/**
	 * Items 101 and 111 to 118 start their screen and finish this one. Items 119 and 120 start
	 * theirs and keep this activity on the back stack. Item 121 only hides the menu, and any other
	 * id is ignored.
	 */
	public void onRightSlideMenuItemClick(int itemId) 
	{
		switch (itemId) 
		{
		case 101:
			startActivity(new Intent(TimeZonesActivity.this, AccountsActivity.class));
			finish();
			break;
			
		case 111:
			startActivity(new Intent(TimeZonesActivity.this, AgeCalculatorActivity.class));
			finish();
			break;
		case 112:
			startActivity(new Intent(TimeZonesActivity.this, DigitalClockActivity.class));
			finish();
			break;
			
		case 113:
			startActivity(new Intent(TimeZonesActivity.this, FbBirthdaysActivity.class));
			finish();
			break;
		case 114:
			startActivity(new Intent(TimeZonesActivity.this, Pc_StartActivity.class));
			finish();
			break;
		case 115:
			startActivity(new Intent(TimeZonesActivity.this, ColorForums.class));
			finish();
			break;
		case 116:
			startActivity(new Intent(TimeZonesActivity.this, RecommendActivity.class));
			finish();
			break;
			
		case 117:
			startActivity(new Intent(TimeZonesActivity.this, SupportEmail.class));
			finish();
			break;
		case 118:
			startActivity(new Intent(TimeZonesActivity.this, AppDemo.class));
			finish();
			break;
		case 119:
			startActivity(new Intent(TimeZonesActivity.this, SpeedTestActivity.class));
			break;
			
		case 120:
			startActivity(new Intent(TimeZonesActivity.this, CurrencyConverterActivity.class));
			break;
	    case 121:
	    	RightSlidemenu.hide();
			break;
		default:
			break;
		}
	}

}
