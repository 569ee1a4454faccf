/*
 * Decodes the image whose Uri arrives as the intent data and shows it in CropView with a square
 * frame that the user drags. The crop button cuts the frame's pixels into a static bitmap, opens
 * Pc_ImageAfterCropActivity and finishes. The frame is held in image pixel coordinates. CropView
 * scales it to the screen only when drawing, and scales touch movements back into image pixels, so
 * the rectangle can go straight to Bitmap.createBitmap. The static bitmap hands the result to the
 * next activity and stays set after this one finishes.
 */
package com.syrotor.pipemedia.miscellaneousapps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.syrotor.pipemedia.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image picked in Pc_GalleryActivity with a centred square crop frame that a drag moves.
 * Crop cuts the framed part out, keeps it for getBitmapCrop() and opens Pc_ImageAfterCropActivity.
 */
public class Pc_CropImageActivity extends SherlockFragmentActivity {

	private static final String TAG = Pc_CropImageActivity.class.getSimpleName();
	/**
	 * Read by the next activity through getBitmapCrop(). It is null until the first crop and
	 * replaced on each later one.
	 */
	private static Bitmap bitmapCrop;
	private CropView cropView;

	/** The last cropped bitmap, read by Pc_ImageAfterCropActivity. */
	public static Bitmap getBitmapCrop() {
		return bitmapCrop;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_crop);

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(" Photo Crop ");

		Bitmap image = null;
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			image = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			Log.i(TAG, "open " + e);
		}
		// If the data can't be decoded, decodeStream gives null, and a stream that fails to open
		// is caught above. Both cases end here, with the activity finishing instead of showing an
		// empty view.
		if (image == null) {
			finish();
			return;
		}
		cropView = (CropView) findViewById(R.id.crop_view);
		cropView.setImage(image);

		findViewById(R.id.crop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The frame is already in image pixels and onTouchEvent keeps it inside the image,
				// so createBitmap always gets bounds that fit.
				Rect r = cropView.crop;
				bitmapCrop = Bitmap.createBitmap(cropView.image, r.left, r.top, r.width(),
						r.height());
				startActivity(new Intent(Pc_CropImageActivity.this,
						Pc_ImageAfterCropActivity.class));
				finish();
			}
		});
	}

	/** The picked image fitted to the view, with the crop frame (in image pixels) drawn over it. */
	public static class CropView extends View {

		private Bitmap image;
		private final Rect crop = new Rect();
		private final Paint paint = new Paint();
		private float downX, downY;
		private int downLeft, downTop;

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(Color.YELLOW);
		}

		void setImage(Bitmap image) {
			this.image = image;
			// The frame starts as a centred square half the shorter side long. For example, an
			// 800x600 image gives side 300, left (800-300)/2 = 250 and top (600-300)/2 = 150.
			int side = Math.min(image.getWidth(), image.getHeight()) / 2;
			int left = (image.getWidth() - side) / 2;
			int top = (image.getHeight() - side) / 2;
			crop.set(left, top, left + side, top + side);
			invalidate();
		}

		/**
		 * This factor fits the whole image into the view without distortion by taking the smaller
		 * of the two axis ratios. For example, a 1000x500 image in a 500x500 view gives min(0.5,
		 * 1.0) = 0.5.
		 */
		private float scale() {
			return Math.min((float) getWidth() / image.getWidth(),
					(float) getHeight() / image.getHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float s = scale();
			// The bitmap is drawn from the top-left corner scaled by s, so any image point maps to
			// the screen as the point times s; the frame below uses the same mapping.
			canvas.drawBitmap(image, null,
					new RectF(0, 0, image.getWidth() * s, image.getHeight() * s), null);
			canvas.drawRect(crop.left * s, crop.top * s, crop.right * s, crop.bottom * s, paint);
		}

		/** A drag moves the frame by the same distance, kept inside the image. */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
				downLeft = crop.left;
				downTop = crop.top;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float s = scale();
				// Movement is measured from the down point and divided by s to turn screen pixels
				// into image pixels. Starting from downLeft rather than the current left keeps int
				// truncation from adding up over many move events.
				int left = downLeft + (int) ((event.getX() - downX) / s);
				int top = downTop + (int) ((event.getY() - downY) / s);
				// Clamps the frame so it never leaves the image: left stays within
				// 0..imageWidth-frameWidth and top within 0..imageHeight-frameHeight.
				crop.offsetTo(Math.max(0, Math.min(left, image.getWidth() - crop.width())),
						Math.max(0, Math.min(top, image.getHeight() - crop.height())));
				invalidate();
			}
			// Returning true for every event claims the gesture, so the MOVE events after a DOWN
			// keep arriving here.
			return true;
		}
	}
}
