/*
 * Shows birthdays as rows of name, date, days left and picture. getView fills in the text at once,
 * then starts a LoadPicture task that downloads and decodes the picture off the main thread. The
 * ImageView's tag holds the URL it should now show, and the task checks against it when done. A
 * row recycled for another friend therefore drops a late result.
 */
package com.syrotor.pipemedia.adapters;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.items.DOBInfo;

/**
 * Birthday rows: the friend's picture (fetched from its URL in the background), name, birthday
 * and days left.
 */
public class DOBAdapter extends ArrayAdapter<DOBInfo> {

	private static final String TAG = DOBAdapter.class.getSimpleName();
	private final int resource;

	public DOBAdapter(Context context, int resource, List<DOBInfo> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		DOBInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.dob_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.dob_date)).setText(info.getDob());
		((TextView) convertView.findViewById(R.id.dob_days)).setText(
				getContext().getString(R.string.dob_days_left, info.getDays()));
		ImageView picture = (ImageView) convertView.findViewById(R.id.dob_img);
		// Clears the picture left by the friend this recycled row showed before, so it stays empty
		// until the new download ends.
		picture.setImageDrawable(null);
		// Marks which URL this view now wants; it must be set before the task starts so the task's
		// check sees it.
		picture.setTag(info.getImg());
		new LoadPicture(picture).execute(info.getImg());
		return convertView;
	}

	/**
	 * Sets the picture only if the row still shows the friend it was fetched for.
	 */
	private static class LoadPicture extends AsyncTask<String, Void, Bitmap> {
		private final ImageView picture;
		private String url;

		LoadPicture(ImageView picture) {
			this.picture = picture;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			try {
				InputStream is = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(is);
				} finally {
					// Closes the stream even when decoding throws.
					is.close();
				}
			} catch (Exception e) {
				Log.i(TAG, "picture " + url + ": " + e);
				// On any failure (bad URL, network or stream) the error is logged at info level,
				// and the null bitmap leaves the picture empty.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Example: a row asks for URL A, is scrolled away and rebound to URL B, so its tag
			// becomes B. When A's task finishes, A does not equal B and the bitmap is dropped.
			if (url.equals(picture.getTag())) {
				picture.setImageBitmap(result);
			}
		}
	}
}
