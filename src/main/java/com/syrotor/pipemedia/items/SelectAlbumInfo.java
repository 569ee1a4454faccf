/*
 * Mutable holder for one selectable album: name, id and cover strings, each stored exactly as its
 * setter receives it.
 */
package com.syrotor.pipemedia.items;

public class SelectAlbumInfo {
	
	private String album_name;

	private String album_id;

	/**
	 * The cover is held as a string, independent of the album's id and name.
	 */
	private String album_cover;

	public String getAlbum_Cover() {
		return album_cover;
	}

	public void setAlbum_Cover(String album_cover) {
		this.album_cover = album_cover;
	}

	public String getAlbum_Name() {
		return album_name;
	}

	public void setAlbum_Name(String album_name) {
		this.album_name = album_name;
	}

	public String getAlbum_Id() {
		return album_id;
	}

	public void setAlbum_Id(String album_id) {
		this.album_id = album_id;
	}

	

	

}
