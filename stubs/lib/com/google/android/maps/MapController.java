/*
 * Stand-in for the Google Maps Android API v1 (a map renderer, not rebuilt here): moves and zooms
 * its MapView (at once: there is no animation).
 */
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.postInvalidate();
	}

	public int setZoom(int zoomLevel) {
		mapView.zoom = zoomLevel;
		mapView.postInvalidate();
		return zoomLevel;
	}
}
