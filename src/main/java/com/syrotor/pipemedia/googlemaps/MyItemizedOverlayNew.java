/*
 * Map overlay that handles touches only while DrawMapActivity is in edit mode. On each finger-down
 * it adds a new HandDrawOverlay to the map and passes it that event. Outside edit mode it returns
 * false and leaves the touch to the map.
 */
package com.syrotor.pipemedia.googlemaps;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class MyItemizedOverlayNew extends Overlay {

	private DrawMapActivity activity = null;
	private HandDrawOverlay handDrawOverlay = null;

	public MyItemizedOverlayNew(DrawMapActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
			long when) 
	{
		return super.draw(canvas, mapView, shadow, when);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapview) {
		boolean state = false;
		if (activity.isEditMode()){
			final int action=e.getAction();

			if (action== MotionEvent.ACTION_DOWN){
				// each new stroke gets its own drawing overlay
				handDrawOverlay = new HandDrawOverlay(activity);
				mapview.getOverlays().add(handDrawOverlay);
				handDrawOverlay.onTouchEvent(e, mapview);
			}
			if (action== MotionEvent.ACTION_MOVE){

			}
			if (action== MotionEvent.ACTION_UP){

			}
			// Every event in edit mode, including move and up, is reported as handled, so the map
			// does not pan while drawing.
			state = true;
		}	

		return state;
	}




}
