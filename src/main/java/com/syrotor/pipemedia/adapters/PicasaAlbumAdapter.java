/*
 * Shows album photos as grid cells holding only a thumbnail, fetched by URL through one
 * ImageLoader_NoSD that all cells share. The PicasaAlbumPhotos itself becomes the cell's tag on
 * each bind, so a tap can reach the photo's entry from the view.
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
import com.syrotor.pipemedia.items.PicasaAlbumPhotos;

import java.util.ArrayList;

/**
 * Grid cells of album photos: the thumbnail; each cell carries its PicasaAlbumPhotos.
 */
public class PicasaAlbumAdapter extends ArrayAdapter<PicasaAlbumPhotos> {

	private final int resource;
	/**
	 * Created once in the constructor so every cell goes through the same loader.
	 */
	private final ImageLoader_NoSD imageloader;

	public PicasaAlbumAdapter(Context context, int resource, ArrayList<PicasaAlbumPhotos> objects) {
		super(context, resource, objects);
		this.resource = resource;
		imageloader = new ImageLoader_NoSD(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		PicasaAlbumPhotos photo = getItem(position);
		imageloader.DisplayImage(photo.getPhoto_Thumbnail(), (ImageView) convertView.findViewById(R.id.grid_image));
		convertView.setTag(photo);
		return convertView;
	}
}
