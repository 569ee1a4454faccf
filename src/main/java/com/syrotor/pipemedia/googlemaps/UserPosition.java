/*
 * Centres the map on the device's last known location and pins it there. If no location is known,
 * the map stays where it opens. The share button snapshots the map's drawing cache, writes it as a
 * JPEG through SaveImage, and starts MapShareActivity with the file path as "Down_Map".
 */
package com.syrotor.pipemedia.googlemaps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.syrotor.pipemedia.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The map at the device's last known position with a pin on it. Share saves the map as a JPEG and
 * opens it in MapShareActivity, as DrawMapActivity does with a drawing.
 */
public class UserPosition extends MapActivity {
	private static final String TAG = UserPosition.class.getSimpleName();
	private MapView mapview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userposition);
		mapview = (MapView) findViewById(R.id.mapview);
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Empty Criteria with false lets disabled providers be chosen too.
		String provider = locationManager.getBestProvider(new Criteria(), false);
		// Only the cached fix is read; no updates are requested, so the pin never moves.
		Location location = locationManager.getLastKnownLocation(provider);

		if (location != null) {
			Log.i(TAG, "Position:" + location.getLatitude() + "," + location.getLongitude());
			// GeoPoint takes microdegrees as ints: 52.52 becomes 52520000.
			GeoPoint p = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
			MapController mapController = mapview.getController();
			mapController.animateTo(p);
			mapController.setZoom(13);
			MyItemizedOverlay itemizedOverlay = new MyItemizedOverlay(getResources().getDrawable(R.drawable.map_pin), this);
			itemizedOverlay.addOverlay(new OverlayItem(p, "", ""));
			mapview.getOverlays().add(itemizedOverlay);
			mapview.invalidate();
		} else {
			Log.i(TAG, "Location not available");
		}

		findViewById(R.id.sharemap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawing cache is enabled and built first so that getDrawingCache returns the
				// map as currently drawn.
				mapview.setDrawingCacheEnabled(true);
				mapview.buildDrawingCache();
				Intent intent = new Intent(UserPosition.this, MapShareActivity.class);
				intent.putExtra("Down_Map", SaveImage(mapview.getDrawingCache()));
				startActivity(intent);
			}
		});
	}

	private String SaveImage(Bitmap finalBitmap) {
		File myDir = new File(Environment.getExternalStorageDirectory() + "/pm");
		myDir.mkdirs();
		// The same file is overwritten on every share.
		File file = new File(myDir, "position.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG quality is 90 out of 100.
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The path is returned even if writing failed.
		return file.toString();
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; no route is shown.
		return false;
	}
}
