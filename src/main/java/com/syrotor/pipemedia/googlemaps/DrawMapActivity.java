/*
 * Shows a map centred on the device's last known location with a pin, and lets the user draw on
 * it, clear it, and share a snapshot. The buttons are wired up in onCreate. The toggle button
 * flips isEditMode, which HandDrawOverlay reads through isEditMode() on every touch to decide
 * whether to record points. The clear button swaps all overlays for a fresh HandDrawOverlay. The
 * share button saves the map's drawing cache as a JPEG and passes its path to MapShareActivity.
 */
package com.syrotor.pipemedia.googlemaps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.syrotor.pipemedia.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class DrawMapActivity extends MapActivity implements LocationListener{
	private static final String TAG = DrawMapActivity.class.getSimpleName();
	private Button share, back, toogle, clear;
	private HandDrawOverlay handDrawOverlay;
	/**
	 * Degrees from the last known location; both stay 0 when no location is available.
	 */
	private double lat, lng;
	boolean sat = true;
	private LocationManager locationManager;
	private MapView mapview;
	private String provider;
	private Drawable drawable;
	private MyItemizedOverlay itemizedOverlay;
	/** Flag checks whether the state is in edit mode or not */
	private boolean isEditMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawmap);
		handDrawOverlay = null;
		mapview = (MapView) findViewById(R.id.mapview);
		share = (Button) findViewById(R.id.sharedraw);
		back = (Button) findViewById(R.id.backdarw);
		clear = (Button) findViewById(R.id.clear);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Creating an empty criteria object
		Criteria criteria = new Criteria();
		// Getting the name of the provider that meets the criteria
		provider = locationManager.getBestProvider(criteria, false);
		// Getting Current Location
		Location location = locationManager.getLastKnownLocation(provider);

		if (location != null) {
			System.out.println("Provider " + provider + " has been selected.");
			lat = location.getLatitude();
			lng = location.getLongitude();
			
			Log.i(TAG, "Lattitude:" + lat);
			Log.i(TAG, "Longitude:" + lng);
			// GeoPoint takes integer microdegrees, so latitude 51.5 becomes 51500000; the cast
			// truncates any finer fraction toward zero.
			GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
			MapController mapController = mapview.getController();
			mapController.animateTo(p);
			mapController.setZoom(13);
			mapview.invalidate();
			drawable = this.getResources().getDrawable(R.drawable.map_pin);
			OverlayItem overlayitem = new OverlayItem(p, "", "");
			itemizedOverlay = new MyItemizedOverlay(drawable, this);
			itemizedOverlay.addOverlay(overlayitem);
			mapview.getOverlays().add(itemizedOverlay);
			mapview.invalidate();
		} else {
			System.out.println("Location not avilable");
		}
		locationManager.removeUpdates(this);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawing cache captures the map as rendered, including the pin and any
				// hand-drawn lines, so the shared image matches the screen.
				mapview.setDrawingCacheEnabled(true);
				mapview.buildDrawingCache();
				Bitmap bm = mapview.getDrawingCache();
				String deviceImageLocation = SaveImage(bm);
				if (bm != null) {
					Log.i("", "Down_Map:" + deviceImageLocation);
					Intent intent = new Intent(DrawMapActivity.this,
							MapShareActivity.class);
					intent.putExtra("Down_Map", deviceImageLocation);
					startActivity(intent);

				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		
		mapview.getOverlays().add(new MyItemizedOverlayNew(this));
		mapview.postInvalidate();

		toogle = (Button) findViewById(R.id.toogleMap);
		toogle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toogleEditMode();
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing removes the pin, the MyItemizedOverlayNew overlay and every earlier
				// drawing. The new HandDrawOverlay starts with an empty point list and records
				// touches only while edit mode is on.
				mapview.getOverlays().clear();
				mapview.invalidate();

				handDrawOverlay = new HandDrawOverlay(DrawMapActivity.this);
				mapview.getOverlays().add(handDrawOverlay);
			}
		});

	}

	/**
	 * Writes a JPEG at quality 90 to a fixed file name in a "pm" folder on external storage,
	 * replacing any earlier file. It returns the path whether or not the write succeeded, because
	 * exceptions are only printed.
	 */
	private String SaveImage(Bitmap finalBitmap) {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/pm");
		myDir.mkdirs();
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = "name.jpg";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.toString();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected boolean isLocationDisplayed() {
		return false;
	}

	/**
	 * Toogles between the edit and non edit states
	 */
	private void toogleEditMode() {
		// While this is false, HandDrawOverlay.onTouchEvent returns false, so touches fall through
		// to the map for panning instead of being recorded.
		isEditMode = (isEditMode ? false : true);
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	public MapView getMapView() {
		return mapview;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for updates every 400 ms or 1 m of movement, but onLocationChanged is empty, so the
		// map does not follow these updates.
		locationManager.requestLocationUpdates(provider, 400, 1, this);
	}

	/* Remove the locationlistener updates when Activity is paused */
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the request in onResume so the listener is not kept registered while the
		// activity is in the background.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
