/*
 * Opens a Maps menu with one "Share Maps" section of two rows. Tapping a row starts either the
 * position-sharing screen or the draw-on-map screen. The action bar's Up button closes the menu.
 */
package com.syrotor.pipemedia.googlemaps;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.adapters.MapSectionAdapter;
import com.syrotor.pipemedia.adapters.SeparatedListAdapter;

public class MapsSections extends SherlockFragmentActivity {

	private static final String TAG = MapsSections.class.getSimpleName();
	/**
	 * Row labels; their order must match the positions tested in the click handler.
	 */
	private static final String[] share_map = {"Share Map","Draw on map and share"};

	private ListView list;
	private MapSectionAdapter share_map_adap;
	private SeparatedListAdapter separate_adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maps_sections);
		Log.i(TAG, "On create MapsSections");

		ActionBar ab = getSupportActionBar();
		ab.setLogo(R.drawable.ab_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(true);

		ab.setTitle("Maps");

		list = (ListView)findViewById(R.id.list_maps_sec);
		
		separate_adapter = new SeparatedListAdapter(this);
		
		share_map_adap = new MapSectionAdapter(this, R.layout.row_map_section, share_map);
		
		separate_adapter.addSection("Share Maps", share_map_adap);
		
		
		list.setAdapter(separate_adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Log.i("", "position=="+position);
				// Clicks are matched by absolute list position: 1 opens UserPosition, 2 opens
				// DrawMapActivity, and every other position, including 0, does nothing.
				if (position==1) { 
					Intent intent = new Intent(MapsSections.this,UserPosition.class);
					startActivity(intent);
				}else if (position==2) { 
					Intent intent = new Intent(MapsSections.this,DrawMapActivity.class);
					startActivity(intent);
				}
			}
		});

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = false;
		// Only the Up button is handled, by finishing; any other item returns false.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			ret = true;
			break;

		}
		return ret;
	}


}
