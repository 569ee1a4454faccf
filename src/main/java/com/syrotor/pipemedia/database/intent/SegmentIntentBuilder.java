/*
 * Builds an Intent whose data URI carries an ordered list of path segments, and reads those
 * segments back by position. Callers chain addSegment and then call build, which runs the preBuild
 * hook, then the inherited build, then sets the data URI from the collected segments.
 */
package com.syrotor.pipemedia.database.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SegmentIntentBuilder<T extends SegmentIntentBuilder<?>> extends
		BaseIntentBuilder<T> {
	private final List<String> segments = new ArrayList<String>();

	public SegmentIntentBuilder(Context context, Class<?> cls) {
		super(context, cls);

	}

	protected int getSegmentCount() {
		return segments.size();
	}

	/**
	 * Add a path segment to the intent data
	 */
	public T addSegment(String segment) {
		segments.add(segment);
		// Returns this cast to T so calls can be chained, for example
		// addSegment("a").addSegment("b").
		return (T) this;
	}

	void preBuild() {
	}

	@Override
	public Intent build() {
		preBuild();
		final Intent intent = super.build();
		final Uri.Builder uri = new Uri.Builder();
		for (final String segment : segments) {
			uri.appendPath(segment);
		}
		final Uri u = uri.build();
		intent.setData(Uri.parse(u.toString()));
		return intent;
	}

	static List<String> getSegments(Intent intent) {
		final Uri uri = intent.getData();
		if (uri == null) {
			return Collections.emptyList();
		} else {
			return uri.getPathSegments();
		}
	}

	/**
	 * Returns null when the intent has no data or the index is not below the segment count. For
	 * segments a and b, index 1 gives "b" and index 2 gives null.
	 */
	public static String getSegment(Intent intent, int index) {
		final Uri uri = intent.getData();
		if (uri != null) {
			List<String> segments = uri.getPathSegments();
			if (segments.size() > index) {
				return segments.get(index);
			}
		}
		return null;
	}
}
