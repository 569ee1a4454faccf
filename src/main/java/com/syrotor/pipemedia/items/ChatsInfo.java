/*
 * Holds one chat entry as a plain bean: a numeric id, a type string, a contact name and a user
 * name, sender and user ids, an image string, a long time value and the last message text. It also
 * carries a second ChatsInfo in acc_info, so one entry can point to another.
 */
package com.syrotor.pipemedia.items;

public class ChatsInfo {

	private long id;
	private String Type;
	private String con_UserName;
	private String con_name;
	private String con_senderid;
	private String con_userid;
	private String con_img; //image
	private long con_time;
	private String last_msg;
	/**
	 * Typed as ChatsInfo itself. The setter keeps the reference exactly as passed, so it may be
	 * null or this same object, and later changes to the referenced entry show through.
	 */
	private ChatsInfo acc_info;
	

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

	public String getCon_senderid() {
		return con_senderid;
	}

	public void setCon_senderid(String con_senderid) {
		this.con_senderid = con_senderid;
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

	public ChatsInfo getAcc_info() {
		return acc_info;
	}

	public void setAcc_info(ChatsInfo chatinfo) {
		this.acc_info = chatinfo;
	}

	public long getCon_time() {
		return con_time;
	}

	public void setCon_time(long con_time) {
		this.con_time = con_time;
	}
	
	public String getLast_msg() {
		return last_msg;
	}

	public void setLast_msg(String last_msg) {
		this.last_msg = last_msg;
	}
	
	public String getCon_UserName() {
		return con_UserName;
	}

	public void setCon_UserName(String con_UserName) {
		this.con_UserName = con_UserName;
	}
}
