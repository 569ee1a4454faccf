package com.syrotor.pipemedia.items;

/**
 * One selectable album; all three strings start null.
 */
public class SelectAlbumInfo {
	
	private String album_name;

	private String album_id;

	private String album_cover;

	public String getAlbum_Cover() {
		return album_cover;
	}

	/**
	 * Parameter names say contact, but these set the album fields.
	 */
	public void setAlbum_Cover(String contact_type) {
		this.album_cover = contact_type;
	}

	public String getAlbum_Name() {
		return album_name;
	}

	public void setAlbum_Name(String contact_name) {
		this.album_name = contact_name;
	}

	public String getAlbum_Id() {
		return album_id;
	}

	public void setAlbum_Id(String contact_id) {
		this.album_id = contact_id;
	}

	

	

}
