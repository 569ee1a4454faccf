package com.syrotor.pipemedia.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of the "Share Maps" section, one title each, in a row layout whose root is a TextView.
 */
public class MapSectionAdapter extends ArrayAdapter<String> {

	public MapSectionAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}
}
