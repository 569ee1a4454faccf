/*
 * Shows Flickr photos as grid cells holding only a thumbnail, which the shared ImageLoader_NoSD
 * loads by URL into the cell's ImageView. The cell's tag is the PhotoSetFlickr itself, set anew on
 * each bind. A tap on a recycled cell therefore yields the photo it shows now.
 */
package com.syrotor.pipemedia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.syrotor.pipemedia.R;
import com.syrotor.pipemedia.imageload.ImageLoader_NoSD;
import com.syrotor.pipemedia.items.PhotoSetFlickr;

import java.util.ArrayList;

/**
 * Grid cells of Flickr photos: the thumbnail; each cell carries its PhotoSetFlickr.
 */
public class FlickrAlbumAdapter extends ArrayAdapter<PhotoSetFlickr> {

	/**
	 * Layout for new cells; it must contain an ImageView with id grid_image.
	 */
	private final int resource;
	private final ImageLoader_NoSD imageloader;

	public FlickrAlbumAdapter(Context context, int resource, ArrayList<PhotoSetFlickr> objects) {
		super(context, resource, objects);
		this.resource = resource;
		imageloader = new ImageLoader_NoSD(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		PhotoSetFlickr photo = getItem(position);
		imageloader.DisplayImage(photo.getThumb(), (ImageView) convertView.findViewById(R.id.grid_image));
		convertView.setTag(photo);
		return convertView;
	}
}
