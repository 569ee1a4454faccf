package com.syrotor.pipemedia.googlemaps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;

/**
 * Records a finger path as GeoPoints and draws it as a blue line 4 px wide. The path is kept in
 * map coordinates, not screen pixels.
 */
public class HandDrawOverlay extends Overlay {

	private boolean iseditMode = true, isTouched;
	private boolean isUp;
	private Paint paint = new Paint();
	// GeoPoint used to convert touched (x,y) location to latitude & longitude
	private GeoPoint geoP;
	private HandDrawOverlay handDrawOverlay;
	/** X value used Whenever user touches map ,used for drawing */
	private int x;
	/** Y value used Whenever user touches map ,used for drawing */
	private int y;
	/** Point object used for drawing which is associated with MapView */
	private Point screenPt1 = new Point();
	/** Point object used for drawing which is associated with MapView */
	private Point screenPt2 = new Point();
	/** Here DrawMapActivity object is initialized ,to check the state */
	private DrawMapActivity activity = null;
	/** Arraylist for holding the locations in Map Route path */
	public ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();

	public HandDrawOverlay(DrawMapActivity activity) {
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(4);
		paint.setStyle(Paint.Style.STROKE);
		this.activity = activity;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Draw each segment between consecutive recorded points
		if (points != null && points.size() > 1) {
			// Points are projected again on every draw, so the line stays on the same places after
			// panning or zooming. Fewer than two points draws nothing.
			mapView.getProjection().toPixels(points.get(0), screenPt1);
			for (int i = 1; i < points.size(); i++) {
				mapView.getProjection().toPixels(points.get(i), screenPt2);
				canvas.drawLine(screenPt1.x, screenPt1.y, screenPt2.x,
						screenPt2.y, paint);
				screenPt1.set(screenPt2.x, screenPt2.y);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		// Both the activity's edit mode and this overlay's own flag must be true. Returning true
		// consumes the event, so the map does not pan while drawing.
		if ((activity.isEditMode()) && iseditMode) {
			// Value returned true denotes the touched is occurred
			x = (int) event.getX();
			y = (int) event.getY();
			// Converts a touched (x,y) location to a latitude & longitude
			// location based on the current state of the MapView containing
			// this overlay.
			geoP = mapView.getProjection().fromPixels(x, y);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // ACTION_DOWN indicates an initial
											// user touch occurred.
				isTouched = true;
				points.add(geoP); // Start recording a contour.
				break;
			case MotionEvent.ACTION_MOVE: // ACTION_MOVE indicates a user touch
											// moved.
				isTouched = true;
				points.add(geoP); // Record a touched location coordinate.
				break;
			case MotionEvent.ACTION_UP: // ACTION_UP indicates a user touch is
										// complete.
				isTouched = true;
				points.add(geoP); // Complete the recording of the contour.
				isUp = true;
				handDrawOverlay = new HandDrawOverlay(activity);
				mapView.getOverlays().add(handDrawOverlay);
				break;
			default:
				break;
			}
			return true;
		}
		return false; // not in edit mode, the event is left to other handlers
	}
}
