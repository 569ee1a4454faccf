package com.syrotor.pipemedia.photos;

import android.net.Uri;

/**
 * Grid of the recent Instagram photos tagged with the word in Page_name ("INSTAGRAM_SEARCH");
 * otherwise as the other Instagram grids.
 */
public class InstagramSearchActivity extends PhotosDataActivity {

	@Override
	protected String feed() {
		return "tags/" + Uri.encode(page_name) + "/media/recent?";
	}
}
