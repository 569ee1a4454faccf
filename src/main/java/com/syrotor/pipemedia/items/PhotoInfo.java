/*
 * Mutable holder for one photo record: a long id together with name, style, pass and type strings,
 * each with its own getter and setter.
 */
package com.syrotor.pipemedia.items;

public class PhotoInfo {

	/**
	 * A primitive long, so an unset id reads 0 rather than null.
	 */
	private long Id;
	private String photo_name;
	private String photo_style;
	private String photo_pass;
	private String photo_type;

	public String getPhoto_Name() {

		return photo_name;
	}

	public void setPhoto_Name(String photo_name) {
		this.photo_name = photo_name;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getPhoto_Style() {
		return photo_style;
	}

	public void setPhoto_Style(String photo_style) {
		this.photo_style = photo_style;
	}

	public String getPhoto_Pass() {
		return photo_pass;
	}

	public void setPhoto_Pass(String photo_pass) {
		this.photo_pass = photo_pass;
	}

	public String getPhoto_Type() {
		return photo_type;
	}

	public void setPhoto_Type(String photo_type) {
		this.photo_type = photo_type;
	}

}
