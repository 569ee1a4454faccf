/*
 * Lists the occupants of a chat room under a banner ad. onCreateView builds the ad, places the
 * list below it, and fills the list once from the occupant list held by the PipeMedia singleton.
 * The other lifecycle and ad callbacks only log, apart from onClick, which requests a new ad.
 */
package com.syrotor.pipemedia.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockListFragment;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.RoomOccListAdapter;
import com.syrotor.pipemedia.data.PipeMedia;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.util.ArrayList;
import java.util.List;

public class RoomOccupentsFragment extends SherlockListFragment implements AdListener,View.OnClickListener {

	protected static final String TAG = RoomOccupentsFragment.class.getSimpleName();
	private DfpAdView adView;
	private static final String AD_UNIT_STANDARD_BANNER = "YOUR_AD_UNIT_ID";
	/**
	 * Static, so every instance of this fragment shares one list reference, and each onCreateView
	 * replaces it.
	 */
	private static ListView list_view;
	private List<String> occu_list;

	public RoomOccupentsFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, "***********"+"onResume"+ "*********************");

	}	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "***********"+"onResume"+ "*********************");	

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "***********"+"onPause"+ "*********************");	

	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "***********"+"onStart"+ "*********************");		

	}
	@Override
	public void onClick(View v) {
		// Show the Google DoubleClick ad.
		if (adView != null) {
			// The check guards clicks that arrive before onCreateView has created the ad view.
			adView.loadAd(new AdRequest());
		}

	}
	@Override
	public void onReceiveAd(Ad ad) {

	}
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		String message = String.format("onFailedToReceiveAd (%s)", error);
		Log.d(TAG, message);
	}
	@Override
	public void onPresentScreen(Ad ad) {
		Log.d(TAG, "onPresentScreen");

	}
	@Override
	public void onDismissScreen(Ad ad) {
		Log.d(TAG, "onDismissScreen");

	}
	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d(TAG, "onLeaveApplication");

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_room_occupents, null);
		Log.i(TAG, "****** onCreateView************"+" ==== "+"*****");
		list_view = (ListView) v.findViewById(android.R.id.list);
		// Create the adView.
		adView = new DfpAdView(getActivity(), AdSize.BANNER,AD_UNIT_STANDARD_BANNER);
		adView.setAdListener(this);

		// The ad is added to this inner layout, so the BELOW rule only works if the list is a
		// child of the same RelativeLayout.
		RelativeLayout layout = (RelativeLayout)v. findViewById(R.id.contacts_inner_layout);

		adView.setId(111); // arbitrary id, used to place the list below the ad
		// Initiate a generic request to load it with an ad.
		adView.loadAd(new AdRequest());


		// MATCH_PARENT with BELOW makes the list fill the space left under the ad.
		RelativeLayout.LayoutParams list_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		list_lp.addRule(RelativeLayout.BELOW, adView.getId());
		list_view.setLayoutParams(list_lp);


		// Add the adView to it
		layout.addView(adView);



		occu_list = new ArrayList<String>();
		// The adapter gets the singleton's list as it is when the view is created. Nothing here
		// refreshes the adapter when occupants join or leave later.
		occu_list = PipeMedia.getInstance().getOccupants();
		RoomOccListAdapter adapter = new RoomOccListAdapter(getActivity(),
				R.layout.row_room_occupants, occu_list);
		list_view.setAdapter(adapter);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
