/*
 * Stand-in for the Google Maps Android API v1 (a map renderer, not rebuilt here): the Activity that
 * hosts a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();

	protected boolean isLocationDisplayed() {
		return false;
	}
}
