/*
 * Shows every time zone the device knows, grouped into region sections of one list with each
 * zone's current weekday and 12-hour time, and lets the user pick one as a favourite. onCreate
 * builds twelve region lists, wraps each in its own adapter, and registers them as sections of one
 * sectioned adapter before add_zones fills the lists from the zone IDs. A tap copies the row's
 * item into fields, and the confirmation dialog reads them back to return them as result extras.
 * The screen also hosts a bottom banner ad, a right slide menu for moving to other screens, and an
 * offline warning.
 */
package com.syrotor.pipemedia.miscellaneousapps;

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
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.activity.AccountsActivity;
import com.syrotor.pipemedia.activity.RecommendActivity;
import com.syrotor.pipemedia.adapters.SeparatedListAdapter;
import com.syrotor.pipemedia.adapters.TimeZoneAdapter;
import com.syrotor.pipemedia.appspecific.AppDemo;
import com.syrotor.pipemedia.appspecific.ColorForums;
import com.syrotor.pipemedia.appspecific.SupportEmail;
import com.syrotor.pipemedia.items.TimeZoneItem;
import com.syrotor.pipemedia.slidemenu.RightSlideMenu;
import com.syrotor.pipemedia.slidemenu.SlideMenuInterface;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the listener for slide-menu picks, banner ad events and view clicks, all handled by the
 * methods below.
 */
public class TimeZonesListActivity extends SherlockFragmentActivity implements
        SlideMenuInterface.OnRightSlideMenuItemClickListener, AdListener, View.OnClickListener {
    /** The tag. */
    private static final String TAG = TimeZonesListActivity.class.getSimpleName();

    private RightSlideMenu RightSlidemenu;
    /**
     * Progress dialog created in onCreate; ProgressBar_show and ProgressBar_hide rely on it
     * already being set.
     */
    private ProgressDialog dialog;
    private ListView listzone;
    private SeparatedListAdapter separate_adapter;
    private DfpAdView adView;
    /**
     * Scratch values rewritten for each zone ID inside add_zones; they only hold the last ID
     * processed.
     */
    private String region;
    private String displaycountry;
    /**
     * Copy of the last tapped item's values, kept so the dialog's Yes handler can read them after
     * the click callback has returned.
     */
    private String name, time, type, day;
    /**
     * One adapter per region, each built over the matching list below and added as one section of
     * separate_adapter.
     */
    private TimeZoneAdapter timezoneAdaptor_africa = null;
    private TimeZoneAdapter timezoneAdaptor_america = null;
    private TimeZoneAdapter timezoneAdaptor_antarctica = null;
    private TimeZoneAdapter timezoneAdaptor_arctic = null;
    private TimeZoneAdapter timezoneAdaptor_asia = null;
    private TimeZoneAdapter timezoneAdaptor_atlantic = null;
    private TimeZoneAdapter timezoneAdaptor_australia = null;
    private TimeZoneAdapter timezoneAdaptor_canada = null;
    private TimeZoneAdapter timezoneAdaptor_europe = null;
    private TimeZoneAdapter timezoneAdaptor_indian = null;
    private TimeZoneAdapter timezoneAdaptor_pacific = null;
    private TimeZoneAdapter timezoneAdaptor_us = null;

    /**
     * Per-region rows; they start empty and add_zones appends to them after the adapters are
     * built.
     */
    private List<TimeZoneItem> timezonelist_africa = null;
    private List<TimeZoneItem> timezonelist_america = null;
    private List<TimeZoneItem> timezonelist_antarctica = null;
    private List<TimeZoneItem> timezonelist_arctic = null;
    private List<TimeZoneItem> timezonelist_asia = null;
    private List<TimeZoneItem> timezonelist_atlantic = null;
    private List<TimeZoneItem> timezonelist_australia = null;
    private List<TimeZoneItem> timezonelist_canada = null;
    private List<TimeZoneItem> timezonelist_europe = null;
    private List<TimeZoneItem> timezonelist_indian = null;
    private List<TimeZoneItem> timezonelist_pacific = null;
    private List<TimeZoneItem> timezonelist_us = null;
    /** The Constant AD_UNIT_STANDARD_BANNER. */
    private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timezones_list);
        // The offline warning is only shown; onCreate goes on building the screen either way.
        if (!isOnline()) {
            alert();
        }
        dialog = new ProgressDialog(this);
        listzone = (ListView) findViewById(R.id.list);
        separate_adapter = new SeparatedListAdapter(this);

        // The banner is built in code rather than from the layout so it can be pinned to the
        // bottom below the list.
        adView = new DfpAdView(this, AdSize.BANNER, AD_UNIT_STANDARD_BANNER);
        adView.setAdListener(this);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.timezone_list_main);
        // The id must be set before list_lp reads adView.getId(), or the list's ABOVE rule would
        // point at no view.
        adView.setId(111);
        AdRequest request = new AdRequest();
        adView.loadAd(request);
        RelativeLayout.LayoutParams add_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        add_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.setLayoutParams(add_lp);
        RelativeLayout.LayoutParams list_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Keeps the list above the banner so the ad never covers the last rows.
        list_lp.addRule(RelativeLayout.ABOVE, adView.getId());
        listzone.setLayoutParams(list_lp);
        layout.addView(adView);

        RightSlidemenu = (RightSlideMenu) findViewById(R.id.rightslideMenu);
        // Hooks the slide menu to this activity, so picks arrive in onRightSlideMenuItemClick.
        RightSlidemenu.init(this, this, 333);
        RightSlidemenu.setHeaderImage(R.drawable.pm);

        ActionBar ab = getSupportActionBar();
        ab.setLogo(R.drawable.ab_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle(" TimeZonesActivity ");

        timezonelist_africa = new ArrayList<TimeZoneItem>();
        timezonelist_america = new ArrayList<TimeZoneItem>();
        timezonelist_antarctica = new ArrayList<TimeZoneItem>();
        timezonelist_arctic = new ArrayList<TimeZoneItem>();
        timezonelist_asia = new ArrayList<TimeZoneItem>();
        timezonelist_atlantic = new ArrayList<TimeZoneItem>();
        timezonelist_australia = new ArrayList<TimeZoneItem>();
        timezonelist_canada = new ArrayList<TimeZoneItem>();
        timezonelist_europe = new ArrayList<TimeZoneItem>();
        timezonelist_indian = new ArrayList<TimeZoneItem>();
        timezonelist_pacific = new ArrayList<TimeZoneItem>();
        timezonelist_us = new ArrayList<TimeZoneItem>();

        timezoneAdaptor_africa = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_africa);
        timezoneAdaptor_america = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_america);
        timezoneAdaptor_antarctica = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_antarctica);
        timezoneAdaptor_arctic = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_arctic);
        timezoneAdaptor_asia = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_asia);
        timezoneAdaptor_atlantic = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_atlantic);
        timezoneAdaptor_australia = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_australia);
        timezoneAdaptor_canada = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_canada);
        timezoneAdaptor_europe = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_europe);
        timezoneAdaptor_indian = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_indian);
        timezoneAdaptor_pacific = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_pacific);
        timezoneAdaptor_us = new TimeZoneAdapter(this, R.layout.row_timezone, timezonelist_us);

        // Sections show in the order they are added here, which is also the order the region
        // branches use in add_zones.
        separate_adapter.addSection(" AFRICA TIMEZONES ", timezoneAdaptor_africa);
        separate_adapter.addSection(" AMERICA TIMEZONES ", timezoneAdaptor_america);
        separate_adapter.addSection(" ANTARCTICA TIMEZONES ", timezoneAdaptor_antarctica);
        separate_adapter.addSection(" ARCTIC TIMEZONES ", timezoneAdaptor_arctic);
        separate_adapter.addSection(" ASIA TIMEZONES ", timezoneAdaptor_asia);
        separate_adapter.addSection(" ATLANTIC TIMEZONES ", timezoneAdaptor_atlantic);
        separate_adapter.addSection(" AUSTRALIA TIMEZONES ", timezoneAdaptor_australia);
        separate_adapter.addSection(" CANADA TIMEZONES ", timezoneAdaptor_canada);
        separate_adapter.addSection(" EUROPE TIMEZONES ", timezoneAdaptor_europe);
        separate_adapter.addSection(" INDIAN TIMEZONES ", timezoneAdaptor_indian);
        separate_adapter.addSection(" PACIFIC TIMEZONES ", timezoneAdaptor_pacific);
        separate_adapter.addSection(" US TIMEZONES ", timezoneAdaptor_us);
        listzone.setAdapter(separate_adapter);
        // Fills the lists after the sectioned adapter is attached to the list view.
        add_zones();
        listzone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row's tag is read as a TimeZoneItem; when it is null, for instance on a row
                // that sets no tag, the click is ignored and no dialog opens.
                TimeZoneItem item = (TimeZoneItem) v.getTag();

                Log.i("", "Country_item::" + item);
                if (item != null) {
                    name = item.getName();
                    time = item.getTime();
                    type = item.getType();
                    day = item.getDay();
                    Share_alertDialog();
                }
            }
        });

    }

    @Override
    public void onReceiveAd(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
        // Only logs the failure; nothing retries here, but onClick can request a new ad.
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
     * Drops any pending banner content and asks for a fresh ad; the null check keeps it from
     * failing if adView was never built.
     */
    @Override
    public void onClick(View view) {
        if (adView != null) {
            AdRequest request = new AdRequest();
            adView.loadAd(request);
        }
    }

    @Override
    public void onRightSlideMenuItemClick(final int itemId) {

        // Cases 101 to 118 open their screen and finish this one, so Back does not return here.
        // Cases 119 to 121 leave this activity on the stack. Unknown ids do nothing.
        switch (itemId) {
        case 101:
            startActivity(new Intent(this, AccountsActivity.class));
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
        case 113:
            startActivity(new Intent(this, FbBirthdaysActivity.class));
            finish();
            break;
        case 114:
            startActivity(new Intent(this, Pc_StartActivity.class));
            finish();
            break;
        case 115:
            startActivity(new Intent(this, ColorForums.class));
            finish();
            break;
        case 116:
            startActivity(new Intent(this, RecommendActivity.class));
            finish();
            break;
        case 117:
            startActivity(new Intent(this, SupportEmail.class));
            finish();
            break;
        case 118:
            startActivity(new Intent(this, AppDemo.class));
            finish();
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
        default:
            break;
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. A null
     * active network, meaning none at all, counts as offline.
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
     * A warning that cannot be cancelled: its only button opens the system wireless settings and
     * then closes this activity.
     */
    private void alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("pIpeMedia");
        builder.setMessage("Wifi or 3G not detected. Please enable either Wifi or 3G");
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(i);
                finish();
            }
        });
        // With cancel turned off, Back cannot dismiss the warning, so the user has to press the
        // button.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity goes away; adView is always set in
        // onCreate, so it is not null here.
        adView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar home button is handled, and it simply closes the screen. Every other
        // item returns false.
        boolean handled = false;
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            handled = true;
            break;
        }
        return handled;
    }

    /**
     * Asks whether to keep the tapped zone. Yes returns the fields stored by the item click as
     * extras NAME, TIME, TYPE and DAY with RESULT_OK and finishes; No just closes the dialog.
     */
    private void Share_alertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("pIpeMedia");
        alertDialog.setMessage("You want to add this timezone to your favourites? ");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent result = new Intent();
                result.putExtra("NAME", name);
                result.putExtra("TIME", time);
                result.putExtra("TYPE", type);
                result.putExtra("DAY", day);
                // The result reaches the caller only if it started this activity for a result;
                // otherwise finish just closes the screen.
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows the loading dialog before its background step and hides it afterwards; the background
     * step does no work.
     */
    public class uploadyoutube extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressBar_show();
        }

        @Override
        protected Void doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ProgressBar_hide();
        }

    }

    /**
     * Indeterminate and not cancellable, so it stays until ProgressBar_hide dismisses it.
     */
    private void ProgressBar_show() {
        dialog.setTitle("pIpeMedia");
        dialog.setMessage("Your content is loading.. \nPlease wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void ProgressBar_hide() {
        dialog.dismiss();
    }

    private void add_zones() {
        // Every ID the runtime knows; the region sort below only works with IDs of the form
        // Region/Place.
        String[] listItems = TimeZone.getAvailableIDs();
        // The weekday is formatted in US English, e.g. "Mon", while the time, e.g. "03:45 PM",
        // follows the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.US);
        SimpleDateFormat format_time = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        // Captured once, so every row shows the same moment, just converted to its own zone.
        Date now = new Date();

        for (int i = 0; i < listItems.length; i++) {
            TimeZone timezone = TimeZone.getTimeZone(listItems[i]);
            // Both formatters are reused, so each must be switched to the current zone before
            // formatting; otherwise a row would show the previous zone's time.
            format.setTimeZone(timezone);
            format_time.setTimeZone(timezone);
            String displayname = listItems[i];
            Log.i("", "displayname==" + displayname);
            // IDs with no slash, such as "UTC" or "GMT", are skipped and appear in no section.
            if (displayname.contains("/")) {
                // IDs look like "Region/City" or "Region/Area/City"
                String[] s = displayname.split("\\/");
                region = s[0];
                // For "America/Argentina/Buenos_Aires", region becomes "America" and
                // displaycountry "Argentina/Buenos_Aires". For "Europe/Paris", displaycountry is
                // just "Paris". Any parts past the third are dropped.
                displaycountry = s[1];
                if (s.length > 2)
                    displaycountry = s[1] + "/" + s[2];

                // Matching is exact and case-sensitive against twelve region names; any other
                // prefix, such as "Etc", is left out. Each item receives the place name, weekday,
                // time and region label in that order.
                if (region.equals("Africa")) {
                    timezonelist_africa.add(new TimeZoneItem(displaycountry, format.format(now), format_time
                            .format(now), "Africa"));
                } else if (region.equals("America")) {
                    timezonelist_america.add(new TimeZoneItem(displaycountry, format.format(now), format_time
                            .format(now), "America"));
                } else if (region.equals("Antarctica")) {
                    timezonelist_antarctica.add(new TimeZoneItem(displaycountry, format.format(now), format_time
                            .format(now), "Antarctica"));
                } else if (region.equals("Arctic")) {
                    timezonelist_arctic.add(new TimeZoneItem(displaycountry, format.format(now), format_time
                            .format(now), "Arctic"));
                } else if (region.equals("Asia")) {
                    timezonelist_asia.add(new TimeZoneItem(displaycountry, format.format(now), format_time
                            .format(now), "Asia"));
                } else if (region.equals("Atlantic")) {
                    timezonelist_atlantic.add(new TimeZoneItem(displaycountry, format.format(now), format_time
                            .format(now), "Atlantic"));
                } else if (region.equals("Australia")) {
                    timezonelist_australia.add(new TimeZoneItem(displaycountry, format.format(now), format_time
                            .format(now), "Australia"));
                } else if (region.equals("Canada")) {
                    timezoneAdaptor_canada.add(new TimeZoneItem(displaycountry, format.format(now), format_time
                            .format(now), "Canada"));
                } else if (region.equals("Europe")) {
                    timezonelist_europe.add(new TimeZoneItem(displaycountry, format.format(now), format_time
                            .format(now), "Europe"));
                } else if (region.equals("Indian")) {
                    timezonelist_indian.add(new TimeZoneItem(displaycountry, format.format(now), format_time
                            .format(now), "Indian"));
                } else if (region.equals("Pacific")) {
                    timezonelist_pacific.add(new TimeZoneItem(displaycountry, format.format(now), format_time
                            .format(now), "Pacific"));
                } else if (region.equals("US")) {
                    timezonelist_us.add(new TimeZoneItem(displaycountry, format.format(now), format_time.format(now),
                            "US"));
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds an action-bar button whose only job is to open the right slide menu; it returns
        // true to mark the click as handled.
        menu.add(R.string.Right_slide).setIcon(R.drawable.slide_button).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        RightSlidemenu.show();
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

}
