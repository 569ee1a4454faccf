package com.syrotor.pipemedia.photos;

/**
 * Grid of Flickr's interesting photos of the day in Page_name, "yyyy-MM-dd"
 * ("FLICKR INTERESTINGNESS"); otherwise as the search grid.
 */
public class FlickrPhotosDateActivity extends FlickrPhotosSearchActivity {

	@Override
	protected String method(String pagename) {
		return "flickr.interestingness.getList&date=" + pagename;
	}
}
