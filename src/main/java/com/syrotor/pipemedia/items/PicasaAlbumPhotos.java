/*
 * Mutable holder for one album photo: id, name, thumbnail and full url strings, each stored
 * exactly as given.
 */
package com.syrotor.pipemedia.items;

public class PicasaAlbumPhotos {
	private String photo_id;
	private String photo_name;
	/**
	 * The thumbnail and the full photo_url are separate strings, and each is set independently of
	 * the other.
	 */
	private String photo_thumbnail;
	private String photo_url;

	public String getPhoto_Id() {
		return photo_id;
	}

	public void setPhoto_Id(String photo_id) {
		this.photo_id = photo_id;
	}

	public String getPhoto_Name() {
		return photo_name;
	}

	public void setPhoto_Name(String photo_name) {
		this.photo_name = photo_name;
	}

	public String getPhoto_Thumbnail() {
		return photo_thumbnail;
	}

	public void setPhoto_Thumbnail(String photo_thumbnail) {
		this.photo_thumbnail = photo_thumbnail;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_Url(String photo_url) {
		this.photo_url = photo_url;
	}
}
