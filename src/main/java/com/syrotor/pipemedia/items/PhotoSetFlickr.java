package com.syrotor.pipemedia.items;

/**
 * One Flickr photo of a grid: its title, id and the URL of its thumbnail.
 */
public class PhotoSetFlickr {

	public String title;
	public String id;
	public String thumb;

	public String getThumb() {
		return thumb;
	}
}
