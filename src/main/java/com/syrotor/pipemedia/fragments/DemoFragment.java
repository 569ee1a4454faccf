/*
 * Shows one drawable in an ImageView inflated from the demo_cell layout. newInstance sets the
 * resource id, onSaveInstanceState stores it under KEY_CONTENT, and onCreate reads it back when
 * the fragment is re-created.
 */
package com.syrotor.pipemedia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrotor.pipemedia.R;

public final class DemoFragment extends Fragment {
	private static final String KEY_CONTENT = "TestFragment:Content";
	private int image;
	private String mContent = "???";

	/**
	 * The id goes into a field, not into the fragment's arguments, so a fragment re-created by the
	 * system gets it back only from the saved state in onCreate; without that state, image stays
	 * 0.
	 */
	public static DemoFragment newInstance(int img) {
		DemoFragment fragment = new DemoFragment();

		fragment.image = img;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so a restored id is the one the view shows.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			image = savedInstanceState.getInt(KEY_CONTENT);
			Log.i("TestFragment", " ******* " + image);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.demo_cell, container, false);
		ImageView imageView = (ImageView) v.findViewById(R.id.imageView1);

		imageView.setImageResource(image);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(KEY_CONTENT, image);
	}

}
