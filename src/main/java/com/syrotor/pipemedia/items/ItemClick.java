/*
 * Mutable holder for a clicked list item: an int id plus title, description, url, creation date,
 * modifier and image strings, all set and read through plain accessors with no validation.
 */
package com.syrotor.pipemedia.items;

public class ItemClick {

	/**
	 * A primitive int, so an unset id reads 0 while the String fields read null.
	 */
	private int id;
	private String title;
	private String discription;
	private String url;
	private String created_date;
	private String mod_by;
	private String image;



	public void setCreaDate(String _created_date) {
		created_date = _created_date;
	}
	public String getCreaDate() {
		return created_date;
	}
	public void setModBy(String _mod_by) {
		mod_by = _mod_by;
	}
	public String getModBy() {
		return mod_by;
	}
	public void setUrl(String _url) {
		url = _url;
	}
	public String getUrl() {
		return url;
	}
	public int getId() {
		return id;
	}
	public void setId(int _id) {
		id = _id;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}
	
	public void setImage(String d) {
		this.image = d;
	}

	public String getImage() {
		return image;
	}
	


}
