/*
 * Holds one contact as a plain bean: a numeric id, a type, a display name and a user name, a user
 * id, an account id string, an image string, a status message and an int status state. The
 * accessors only store and return values, so unset strings read as null.
 */
package com.syrotor.pipemedia.items;

public class ContactInfo {

	private long id;
	private String Type;
	private String con_name;
	private String con_userid;
	private String con_accId;
	private String con_UserName;
	private String con_img; //image
	private String con_status_msg;
	/**
	 * Because it is an int, it reads as 0 until set. Nothing here limits its range.
	 */
	private int con_status_state;
	
	public String getCon_UserName() {
		return con_UserName;
	}

	public void setCon_UserName(String con_UserName) {
		this.con_UserName = con_UserName;
	}

	public String getCon_img() {
		return con_img;
	}

	public void setCon_img(String con_img) {
		this.con_img = con_img;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getCon_name() {
		return con_name;
	}

	public void setCon_name(String con_name) {
		this.con_name = con_name;
	}

	public String getCon_userid() {
		return con_userid;
	}

	public void setCon_userid(String con_userid) {
		this.con_userid = con_userid;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public String getCon_accId() {
		return con_accId;
	}

	/**
	 * Stores into con_accId, even though the parameter is named acc_id.
	 */
	public void setCon_accId(String acc_id) {
		this.con_accId = acc_id;
	}
	
	public String getCon_Status_Msg() {
		return con_status_msg;
	}

	public void setCon_Status_Msg(String con_status_msg) {
		this.con_status_msg = con_status_msg;
	}
	
	public int getCon_status_state() {
		return con_status_state;
	}

	public void setCon_status_state(int con_status_state) {
		this.con_status_state = con_status_state;
	}
	
}
