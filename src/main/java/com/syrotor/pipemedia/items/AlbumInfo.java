/*
 * Holds an album's id, name and cover as three strings, each with one getter and one setter.
 * Values are stored exactly as given, including null.
 */
package com.syrotor.pipemedia.items;

public class AlbumInfo {

	private String Album_id;
	private String Album_name;
	private String Album_cover;
	
	public String getAlbum_Cover() {
		return Album_cover;
	}

	public void setAlbum_Cover(String album_cover) {
		Album_cover = album_cover;
	}

	public String getAlbum_Name() {
		return Album_name;
	}

	public void setAlbum_Name(String album_name) {
		Album_name = album_name;
	}

	public String getAlbum_Id() {
		return Album_id;
	}

	public void setAlbum_Id(String album_id) {
		Album_id = album_id;
	}
}
