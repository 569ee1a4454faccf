/*
 * Mutable holder for one album listing: name, id, size and cover image strings, each stored
 * exactly as given by its setter.
 */
package com.syrotor.pipemedia.items;

public class PicasaAlbumInfo {

	private String Album_name;
	private String Album_Id;
	/**
	 * Size is kept as a string, so no numeric check or conversion happens here.
	 */
	private String Album_size;
	private String Album_image;

	public String getAlbum_Name() {
		return Album_name;
	}

	public void setAlbum_Name(String album_name) {
		this.Album_name = album_name;
	}

	public String getAlbum_Id() {
		return Album_Id;
	}

	public void setAlbum_Id(String album_Id) {
		this.Album_Id = album_Id;
	}

	public String getAlbum_Size() {
		return Album_size;
	}

	public void setAlbum_Size(String album_size) {
		this.Album_size = album_size;
	}

	public String getAlbum_Image() {
		return Album_image;
	}

	public void setAlbum_Image(String album_image) {
		this.Album_image = album_image;
	}

}
