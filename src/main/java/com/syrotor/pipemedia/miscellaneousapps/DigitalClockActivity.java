/*
 * Shows a clock screen with a bottom-aligned banner ad and a right-hand slide menu. The time line
 * is refreshed every second, while the AM/PM marker, three-letter weekday and date are filled once
 * when the activity is created. onCreate builds the ad, action bar, menu and views, then starts
 * the tick chain by posting the first Runnable from nextTick to a Handler; each tick posts a fresh
 * one, and onDestroy removes the pending one through the shared tick field. Tapping the clock area
 * picks one of sixteen asset fonts with its own sizes, then colorset paints all four texts one
 * random color. Slide-menu item ids are routed to other activities, most of which also close this
 * one.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimerTask;

/*
 * Digital clock with a banner ad retrieved from the DFP server
 */

public class DigitalClockActivity extends SherlockFragmentActivity	implements SlideMenuInterface.OnRightSlideMenuItemClickListener, AdListener, View.OnClickListener {
	
	/**
	 * Ad unit identifier handed to the DfpAdView constructor in onCreate.
	 */
	private static final String AD_UNIT_STANDARD_BANNER = "a151374701228bd";
	/**
	 * Log tag used by the ad callbacks below.
	 */
	private static final String TAG = DigitalClockActivity.class.getSimpleName();
	
	/**
	 * clock_layout receives the font-changing tap listener. tv_time is rewritten by every tick,
	 * and tv_day, tv_date and tv_am are set only in onCreate. The tap listener and colorset
	 * restyle all four text views together.
	 */
	private RelativeLayout clock_layout;
	private TextView tv_time, tv_day, tv_date, tv_am;
	/**
	 * Holds the most recently built tick task, which is the one still waiting in the handler;
	 * onDestroy needs it to stop the chain.
	 */
	private TimerTask tick;
	private NumberFormat formatter;
	/**
	 * Created in onCreate on the UI thread, so the posted ticks run there and may touch the text
	 * views directly.
	 */
	private Handler handler;
	
	// The slide menu
	private RightSlideMenu RightSlidemenu;
	
	// Banner ad from the DFP server
	private DfpAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_digitalclock);
		
		//Create the ad
		adView = new DfpAdView(this, AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
		// Passing this routes the ad callbacks (onReceiveAd, onFailedToReceiveAd and the rest) to
		// this activity.
		adView.setAdListener(this);
		
		//get the main layout
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.digital_main);
		
		//Add ads
		adView.setId(111);
		// The request goes out before the view is attached; the view is then placed full width and
		// pinned to the bottom of the main layout.
		adView.loadAd(new AdRequest());		
		RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		add_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adView.setLayoutParams(add_lp);
		layout.addView(adView);
		
		// Action bar
		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" Digital Clock ");

		//Menu Slide
		RightSlidemenu = (RightSlideMenu)findViewById(R.id.rightslideMenu);
        // The activity is passed both as the host and as the item-click listener, so taps on menu
        // entries arrive in onRightSlideMenuItemClick.
        RightSlidemenu.init(this, this, 333);
        RightSlidemenu.setHeaderImage(R.drawable.pm);
        		
		clock_layout = (RelativeLayout)findViewById(R.id.clock_layout);
		tv_date = (TextView)findViewById(R.id.text_date);
		tv_time = (TextView)findViewById(R.id.text_time);
		tv_day  = (TextView)findViewById(R.id.text_day);
		tv_am	= (TextView)findViewById(R.id.text_ampm);
		
		//AM or PM
		Calendar calendar = Calendar.getInstance();
	    // Read once from the current calendar; the per-second tick does not change tv_am, so the
	    // marker reflects the moment the activity was created.
	    int	ampm = calendar.get(Calendar.AM_PM);
		if(ampm == Calendar.AM)
			tv_am.setText("AM");
		else
			tv_am.setText("PM");

		// DAY_OF_WEEK yields SUNDAY through SATURDAY, and every value has a case, so tv_day is
		// always set. Like AM/PM, it is not refreshed later.
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		switch(day){
		case Calendar.SUNDAY:
			tv_day.setText("SUN");
			break;
		case Calendar.MONDAY:
			tv_day.setText("MON");
			break;
		case Calendar.TUESDAY:
			tv_day.setText("TUE");
			break;
		case Calendar.WEDNESDAY:
			tv_day.setText("WED");
			break;
		case Calendar.THURSDAY:
			tv_day.setText("THU");
			break;
		case Calendar.FRIDAY:
			tv_day.setText("FRI");
			break;
		case Calendar.SATURDAY:
			tv_day.setText("SAT");
			break;
		}
		
		//TimerTask and handler for time
		handler = new Handler();
		// The first tick runs about a second after creation; until then tv_time shows whatever the
		// layout gives it. Each tick then schedules the next.
		handler.postDelayed(nextTick(), 1000);
		
		//Day and Year
		String currentDate = DateFormat.getDateInstance().format(new Date());
		tv_date.setText(currentDate);
		
		//Initial font
		Typeface font6 = Typeface.createFromAsset(getAssets(), "special_fonts/Hypmotizin.ttf");
		tv_date.setTypeface(font6);
		tv_date.setTextSize(24);
		tv_date.setTextColor(Color.BLUE);
		
		tv_time.setTypeface(font6);
		tv_time.setTextSize(50);
		tv_time.setTextColor(Color.BLUE);
		
		tv_day.setTypeface(font6);
		tv_day.setTextSize(18);
		tv_day.setTextColor(Color.BLUE);
		
		tv_am.setTypeface(font6);
		tv_am.setTextSize(20);
		tv_am.setTextColor(Color.BLUE);

		//On tap pick a random font
		clock_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// nextInt(16) returns 0 to 15. Each case gives all four views the new
				// typeface and one size each, so the order of the setters inside a case does not
				// matter. A new Typeface is loaded from assets on every tap.
				int random = new Random().nextInt(16);
				// Only the cases differ in font file and sizes; all of them end in colorset, so
				// every tap also recolors the text.
				switch(random){
				case 0:
					Typeface font1 = Typeface.createFromAsset(getAssets(), "special_fonts/Atlas.ttf");
					tv_date.setTypeface(font1);
					tv_date.setTextSize(18);
					
					tv_day.setTypeface(font1);
					tv_am.setTextSize(14);
					
					tv_time.setTypeface(font1);
					tv_time.setTextSize(42);
					
					tv_am.setTypeface(font1);
					tv_day.setTextSize(14);
					
					colorset();
					break;
				case 1:
					Typeface font2 = Typeface.createFromAsset(getAssets(), "special_fonts/Automania.ttf");
					tv_date.setTypeface(font2);
					tv_date.setTextSize(19);
					
					tv_day.setTypeface(font2);
					tv_am.setTextSize(15);
					
					tv_time.setTypeface(font2);
					tv_time.setTextSize(42);
					
					tv_am.setTypeface(font2);
					tv_day.setTextSize(16);
					
					colorset();
					break;
				case 2:
					Typeface font3 = Typeface.createFromAsset(getAssets(), "special_fonts/BackBod.ttf");
					tv_date.setTypeface(font3);
					tv_date.setTextSize(24);
					
					tv_day.setTypeface(font3);
					tv_day.setTextSize(20);
					
					tv_time.setTypeface(font3);
					tv_time.setTextSize(64);
					
					tv_am.setTypeface(font3);
					tv_am.setTextSize(20);
					
					colorset();
					break;
				case 3:
					Typeface font4 = Typeface.createFromAsset(getAssets(), "special_fonts/BarredOut.ttf");
					tv_date.setTypeface(font4);
					tv_am.setTextSize(22);
					
					tv_day.setTypeface(font4);
					tv_day.setTextSize(22);
					
					tv_time.setTypeface(font4);
					tv_time.setTextSize(60);
					
					tv_am.setTypeface(font4);
					tv_date.setTextSize(26);	
					
					colorset();
					break;
				case 4:
					Typeface font6 = Typeface.createFromAsset(getAssets(), "special_fonts/BeatMyGuest.ttf");
					tv_date.setTypeface(font6);
					tv_date.setTextSize(28);
					
					tv_day.setTypeface(font6);
					tv_day.setTextSize(20);
					
					tv_time.setTypeface(font6);
					tv_time.setTextSize(62);
					
					tv_am.setTypeface(font6);
					tv_am.setTextSize(22);
					
					colorset();
					break;
				case 5:
					Typeface font7 = Typeface.createFromAsset(getAssets(), "special_fonts/BellBottomLaser.ttf");
					tv_date.setTypeface(font7);
					tv_date.setTextSize(24);
					
					tv_day.setTypeface(font7);
					tv_day.setTextSize(18);
					
					tv_time.setTypeface(font7);
					tv_time.setTextSize(58);
					
					tv_am.setTypeface(font7);	
					tv_am.setTextSize(18);
					
					colorset();
					break;
				case 6:
					Typeface font8 = Typeface.createFromAsset(getAssets(), "special_fonts/BloodOfDracula.ttf");
					tv_date.setTypeface(font8);
					tv_date.setTextSize(24);
					
					tv_day.setTypeface(font8);
					tv_am.setTextSize(18);
					
					tv_time.setTypeface(font8);
					tv_time.setTextSize(55);
					
					tv_am.setTypeface(font8);	
					tv_day.setTextSize(18);
										
					colorset();
					break;
				case 7:
					Typeface font9 = Typeface.createFromAsset(getAssets(), "special_fonts/Bloody.ttf");
					tv_date.setTypeface(font9);
					tv_am.setTextSize(18);
					
					tv_day.setTypeface(font9);
					tv_date.setTextSize(24);
					
					tv_time.setTypeface(font9);
					tv_time.setTextSize(54);
					
					tv_am.setTypeface(font9);	
					tv_day.setTextSize(18);
							
					colorset();
					break;
				case 8:
					Typeface font10 = Typeface.createFromAsset(getAssets(), "special_fonts/Dazzler.ttf");
					tv_date.setTypeface(font10);
					tv_am.setTextSize(18);
					
					tv_day.setTypeface(font10);
					tv_date.setTextSize(21);
					
					tv_time.setTypeface(font10);
					tv_time.setTextSize(54);
					
					tv_am.setTypeface(font10);	
					tv_day.setTextSize(18);
							
					colorset();
					break;
				case 9:
					Typeface font11 = Typeface.createFromAsset(getAssets(), "special_fonts/Etchy.ttf");
					tv_date.setTypeface(font11);
					tv_date.setTextSize(15);
					
					tv_day.setTypeface(font11);
					tv_day.setTextSize(12);
					
					tv_time.setTypeface(font11);
					tv_time.setTextSize(34);
										
					tv_am.setTypeface(font11);	
					tv_am.setTextSize(12);
							
					colorset();
					break;
				case 10:
					Typeface font13 = Typeface.createFromAsset(getAssets(), "special_fonts/GroundZero.ttf");
					tv_date.setTypeface(font13);
					tv_date.setTextSize(23);
					
					tv_day.setTypeface(font13);
					tv_day.setTextSize(18);
					
					tv_time.setTypeface(font13);
					tv_time.setTextSize(58);
					
					tv_am.setTypeface(font13);	
					tv_am.setTextSize(18);
							
					colorset();
					break;
				// Same font and sizes as the initial style set in onCreate, so when this case is
				// drawn only the color visibly changes.
				case 11:
					Typeface font14 = Typeface.createFromAsset(getAssets(), "special_fonts/Hypmotizin.ttf");
					tv_date.setTypeface(font14);
					tv_am.setTextSize(20);
					
					tv_day.setTypeface(font14);
					tv_date.setTextSize(24);
					
					tv_time.setTypeface(font14);
					tv_time.setTextSize(50);
					
					tv_am.setTypeface(font14);	
					tv_day.setTextSize(18);
												
					colorset();
					break;
				case 12:
					Typeface font15 = Typeface.createFromAsset(getAssets(), "special_fonts/MoreThanhuman.ttf");
					tv_date.setTypeface(font15);
					tv_date.setTextSize(21);
					
					tv_day.setTypeface(font15);
					tv_day.setTextSize(18);
					
					tv_time.setTypeface(font15);
					tv_time.setTextSize(56);
					
					tv_am.setTypeface(font15);	
					tv_am.setTextSize(18);
								
					colorset();
					break;
				case 13:
					Typeface font16 = Typeface.createFromAsset(getAssets(), "special_fonts/PopticsThree.ttf");
					tv_date.setTypeface(font16);
					tv_date.setTextSize(20);
					
					tv_day.setTypeface(font16);
					tv_day.setTextSize(16);
					
					tv_time.setTypeface(font16);
					tv_time.setTextSize(48);
					
					tv_am.setTypeface(font16);	
					tv_am.setTextSize(16);
								
					colorset();
					break;
				case 14:
					Typeface font17 = Typeface.createFromAsset(getAssets(), "special_fonts/SfGushingMeadow.ttf");
					tv_date.setTypeface(font17);
					tv_date.setTextSize(23);
					
					tv_day.setTypeface(font17);
					tv_day.setTextSize(18);
					
					tv_time.setTypeface(font17);
					tv_time.setTextSize(60);
					
					tv_am.setTypeface(font17);	
					tv_am.setTextSize(18);
								
					colorset();
					break;
				case 15:
					Typeface font18 = Typeface.createFromAsset(getAssets(), "special_fonts/SolsticeOfSuffering.ttf");
					tv_date.setTypeface(font18);
					tv_am.setTextSize(18);
					
					tv_day.setTypeface(font18);
					tv_date.setTextSize(21);
					
					tv_time.setTypeface(font18);
					tv_time.setTextSize(56);
					
					tv_am.setTypeface(font18);	
					tv_day.setTextSize(18);
							
					colorset();
					break;
					}	
			}
		});			
		}
	
	// Refresh ads
	 @Override
     public void onClick(View view) {
             // Reloads the banner with a new request when the ad view exists. The clock area uses
             // its own anonymous listener, not this method.
             if (adView != null) {
                     adView.loadAd(new AdRequest());
             }
     }
	 
	 //Ad Logcat log
	 //Ad----------------- Start
	@Override
    public void onReceiveAd(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
            // The error code is formatted into the message, so the log shows why no ad arrived.
            String errorReason = String.format(
                            "onFailedToReceiveAd (%s)", errorCode);
            Log.d(TAG, errorReason);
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
    ////Ad---------------------- End
	 
	 //Random Colors
    private void colorset() {
		// Picks one of six color families. In each, one of the red, green and blue channels is
		// fixed at 0, another at 0xff, and the third is random; alpha is always fully opaque.
		int colorful;

		Random rnd = new Random(); 
		// nextInt(6) gives 0 to 5, which matches the six cases exactly, so a color is always
		// applied.
		int rand = rnd.nextInt(6);
		switch(rand){
		case 0:
			// nextInt(255) gives 0 to 254, so the random channel never reaches 0xff. For example,
			// 128 here gives argb(0xff, 0, 0xff, 128), a green with a blue tint. The same value is
			// then set on all four views.
			colorful = Color.argb(0xff, 0, 0xff, rnd.nextInt(255));
			tv_date.setTextColor(colorful);
			tv_day.setTextColor(colorful);
			tv_time.setTextColor(colorful);
			tv_am.setTextColor(colorful);
			break;
		case 1:
			colorful = Color.argb(0xff, 0xff, 0, rnd.nextInt(255));
			tv_date.setTextColor(colorful);
			tv_day.setTextColor(colorful);
			tv_time.setTextColor(colorful);
			tv_am.setTextColor(colorful);
			break;
		case 2:			
			colorful = Color.argb(0xff, 0, rnd.nextInt(255), 0xff);
			tv_date.setTextColor(colorful);
			tv_day.setTextColor(colorful);
			tv_time.setTextColor(colorful);
			tv_am.setTextColor(colorful);
			break;
		case 3:
			colorful = Color.argb(0xff, 0xff, rnd.nextInt(255), 0);
			tv_date.setTextColor(colorful);
			tv_day.setTextColor(colorful);
			tv_time.setTextColor(colorful);
			tv_am.setTextColor(colorful);
			break;
		case 4: 
			colorful = Color.argb(0xff, rnd.nextInt(255), 0, 0xff);
			tv_date.setTextColor(colorful);
			tv_day.setTextColor(colorful);
			tv_time.setTextColor(colorful);
			tv_am.setTextColor(colorful);
			break;
		case 5: 
			colorful = Color.argb(0xff, rnd.nextInt(255), 0xff, 0);
			tv_date.setTextColor(colorful);
			tv_day.setTextColor(colorful);
			tv_time.setTextColor(colorful);
			tv_am.setTextColor(colorful);
			break;
			}
	}
    
  	//Current Time, re-posts itself every second
  	private Runnable nextTick() {	
  	 
	 // A TimerTask is used here only as a Runnable for the Handler; no Timer schedules it. Storing
	 // it in tick before returning keeps that field pointing at the task about to be posted.
	 tick = new TimerTask(){
	    @Override
	    public void run(){
	    // The next tick is posted before this one updates the text, so the clock keeps ticking as
	    // long as the activity lives. Each tick builds a new task, and tick always holds the newest
	    // one.
	    handler.postDelayed(nextTick(), 1000);   
	    // DecimalFormat("00") pads each field to at least two digits, so 7 becomes "07".
	    formatter = new DecimalFormat("00");
	    Calendar cal = Calendar.getInstance();
	    // HOUR is the 12-hour field, ranging from 0 to 11, so noon and midnight show as 00.
	    int hour = cal.get(Calendar.HOUR);
	    int minute = cal.get(Calendar.MINUTE);
	    int seconds = cal.get(Calendar.SECOND);
	    // For example, 3:07:09 in the afternoon gives hour 3, minute 7, second 9 and the string
	    // "03:07:09".
	    String currentTime = new StringBuilder().append(formatter.format(hour)).append(":").append(formatter.format(minute)).append(":").append(formatter.format(seconds)).toString();
	     	    	    
	    tv_time.setText(currentTime);	    	     
	     }
	 };
		return tick;
}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// tick is the one now waiting in the handler; taking it off ends the re-posting.
		handler.removeCallbacks(tick);
		// Called after the tick chain is stopped, so no further callback runs against this
		// activity; the ad view is released here.
		adView.destroy();
	}
  	
  // The Slide Menu
  	@Override
  	public boolean onCreateOptionsMenu(Menu menu) {
  		// Adds a single action item that opens the slide menu. It is shown in the action bar when
  		// there is room and falls into the overflow otherwise.
  		menu.add(R.string.Right_slide)
  				.setIcon(R.drawable.slide_button)
  				.setOnMenuItemClickListener(
  						new MenuItem.OnMenuItemClickListener() {
  							@Override
  							public boolean onMenuItemClick(
  									MenuItem item) {
  								RightSlidemenu.show();
  								// Returning true marks the click as handled, so it is not passed
  								// on as a regular options-item selection.
  								return true;
  							}
  						})
  				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
  		// The result of the superclass call decides whether the menu is shown.
  		return super.onCreateOptionsMenu(menu);
  	}


  	@Override
  	public void onRightSlideMenuItemClick(int itemId) {
  		// Ids not listed below are ignored. Id 112 only hides the menu, and every other id starts
  		// another screen. Some ids also finish this activity, so Back does not return here; others
  		// leave it on the back stack.
  		switch (itemId) {
  		
  		// This menu id is matched separately from the view id 111 given to the ad view; the two
  		// are unrelated.
  		case 111:
  		  startActivity(new Intent(DigitalClockActivity.this, AgeCalculatorActivity.class));
  		  DigitalClockActivity.this.finish();
  		  break;
  		  
  		case 112:
  		  RightSlidemenu.hide();
  		  break;
  		  
  		case 113:
  		  startActivity(new Intent(DigitalClockActivity.this, FbBirthdaysActivity.class));
  		  DigitalClockActivity.this.finish();
  		  break;
  		  
  		case 114:
  		  startActivity(new Intent(DigitalClockActivity.this, Pc_StartActivity.class));
  		  DigitalClockActivity.this.finish();
  		  break;
  		  
  		case 115:
  		  startActivity(new Intent(DigitalClockActivity.this, ColorForums.class));
  		  DigitalClockActivity.this.finish();
  		  break;
  		  
  		case 116:
  		  startActivity(new Intent(DigitalClockActivity.this, RecommendActivity.class));
  		  DigitalClockActivity.this.finish();
  		  break;
  		  
  		case 117:
  		  startActivity(new Intent(DigitalClockActivity.this, SupportEmail.class));
  		  DigitalClockActivity.this.finish();
  		  break;
  		  
  		// Ids 118 to 121 start their screen without finish, so Back returns to this clock with its
  		// tick chain still running.
  		case 118:
  		  startActivity(new Intent(DigitalClockActivity.this, AppDemo.class));
  		  break;
  				  
  		case 119:
  		  startActivity(new Intent(DigitalClockActivity.this, SpeedTestActivity.class));
  		  break;
  				  
  		case 120:
  		  startActivity(new Intent(DigitalClockActivity.this, CurrencyConverterActivity.class));
  		  break;
  				  
  		case 121:
  		  startActivity(new Intent(DigitalClockActivity.this, TimeZonesActivity.class));
  		  break;
  		  
  		// Goes to the accounts screen and, like most navigation cases, closes this clock, which
  		// triggers onDestroy and stops the ticks.
  		case 101:
  		 startActivity(new Intent(DigitalClockActivity.this, AccountsActivity.class));
  		 DigitalClockActivity.this.finish();
     	 break;	
  }
  	}
  	
  	
}
