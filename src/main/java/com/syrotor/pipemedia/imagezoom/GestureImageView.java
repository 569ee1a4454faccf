/*
 * Keeps the image's transform in one Matrix that fit, onMove and onZoom change and hand to
 * setImageMatrix. onTouchEvent tracks finger positions and pinch distance between events and feeds
 * their deltas into onMove and onZoom. On release it gives the finger speed to the fling and posts
 * the animator every 16 ms, which steps the fling by the elapsed time until update returns false.
 * A new touch clears the fling so the chain stops.
 */
package com.syrotor.pipemedia.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ImageView;

/**
 * An image first fitted into the view, then moved with one finger, zoomed by pinching with two
 * (about the point between them), and flung on along with the finger's speed when let go. Moves
 * and zooms reach the image through the listener methods; the fling is a FlingAnimation stepped
 * every frame until it ends.
 */
public class GestureImageView extends ImageView implements MoveAnimationListener, ZoomAnimationListener,
		FlingAnimationListener {

	private final Matrix matrix = new Matrix();
	private final FlingAnimation flingAnimation = new FlingAnimation();
	private Animation animation;
	private long lastTime;
	private VelocityTracker velocity;
	private float lastX, lastY, lastDistance;

	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			// The chain goes on only while an animation exists and its update returns true.
			// Setting animation to null stops it at the next frame.
			if (animation != null && animation.update(GestureImageView.this, now - lastTime)) {
				lastTime = now;
				postDelayed(this, 16);
			}
		}
	};

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type is what makes setImageMatrix take effect.
		setScaleType(ScaleType.MATRIX);
		flingAnimation.setListener(this);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		// Before layout or without a drawable there is nothing to fit; onSizeChanged calls this
		// again once the view has a size.
		if (d == null || getWidth() == 0 || getHeight() == 0)
			return;
		// The smaller ratio keeps the whole image visible. For example, a 400×800 view and an
		// 800×400 image give min(0.5, 2) = 0.5, so the image is 400×200, moved down (800 − 200) /
		// 2 = 300.
		float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
				(getHeight() - d.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocity == null)
			velocity = VelocityTracker.obtain();
		velocity.addMovement(event);
		// The mask strips the pointer index so pointer actions match their constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			animation = null;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// This is the baseline for the first pinch step.
			lastDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float d = distance(event);
				// The ratio of distances is the zoom step: fingers going from 100 to 120 px apart
				// scale by 1.2 about their midpoint.
				onZoom(d / lastDistance, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				lastDistance = d;
			} else {
				// The move is relative to the previous event, whose position is stored at the end.
				onMove(event.getX() - lastX, event.getY() - lastY);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays goes on moving the image from where it is
			int stays = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			// It returns early so the end of the method does not overwrite the position of the
			// finger that stays with pointer 0.
			return true;
		case MotionEvent.ACTION_UP:
			// 1000 gives pixels per second.
			velocity.computeCurrentVelocity(1000);
			flingAnimation.setVelocityX(velocity.getXVelocity());
			flingAnimation.setVelocityY(velocity.getYVelocity());
			velocity.recycle();
			// The tracker is recycled here and obtained again on the next touch.
			velocity = null;
			animation = flingAnimation;
			lastTime = SystemClock.uptimeMillis();
			// Dropping a pending post keeps only one animator chain running.
			removeCallbacks(animator);
			postDelayed(animator, 16);
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1), y = event.getY(0) - event.getY(1);
		// This is the straight-line distance between the first two pointers.
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public void onMove(float moveX, float moveY) {
		matrix.postTranslate(moveX, moveY);
		setImageMatrix(matrix);
	}

	@Override
	public void onZoom(float zoom, float x, float y) {
		matrix.postScale(zoom, zoom, x, y);
		setImageMatrix(matrix);
	}

	@Override
	public void onComplete() {
		// Called when the fling ends, so the animator stops posting.
		animation = null;
	}
}
