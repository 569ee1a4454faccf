/*
 * Holds one account as a plain bean: a numeric id, a type, a name, a password, two pre_ strings, a
 * logged flag and an image string. The type, name and password fields each have two accessor pairs
 * that differ only in capitalization, and both pairs read and write the same field. toString gives
 * a shortened form of the name.
 */
package com.syrotor.pipemedia.items;

public class AccountInfo {

	private long id;
	private String acc_type;
	private String acc_name;
	private String acc_pass;
	private String pre_status;
	private String pre_state;
	private boolean acc_logged;
	private String acc_image;

	public String getAcc_type() {
		return acc_type;
	}

	public void setAcc_type(String acc_type) {
		this.acc_type = acc_type;
	}

	public String getAcc_name() {
		return acc_name;
	}

	public void setAcc_name(String acc_name) {
		this.acc_name = acc_name;
	}

	public String getAcc_pass() {
		return acc_pass;
	}

	public void setAcc_pass(String acc_pass) {
		this.acc_pass = acc_pass;
	}

	public String getPre_status() {
		return pre_status;
	}

	public void setPre_status(String pre_status) {
		this.pre_status = pre_status;
	}

	public String getPre_state() {
		return pre_state;
	}

	public void setPre_state(String pre_state) {
		this.pre_state = pre_state;
	}

	public boolean getAcc_logged() {
		return acc_logged;
	}

	public void setAcc_logged(boolean acc_logged) {
		this.acc_logged = acc_logged;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Reads the same field as getAcc_type, so a write through either pair is seen by both.
	 */
	public String getAcc_Type() {
		return acc_type;
	}

	public void setAcc_Type(String type) {
		this.acc_type = type;
	}

	public String getAcc_Name() {
		return acc_name;
	}

	public void setAcc_Name(String acc_name) {
		this.acc_name = acc_name;
	}
	
	public String getAcc_Pass() {
		return acc_pass;
	}

	public void setAcc_Pass(String acc_pass) {
		this.acc_pass = acc_pass;
	}

	/**
	 * A name longer than 20 characters is cut to its first 20 plus "...", so a 25-character name
	 * returns 23 characters. Names of 20 or fewer come back unchanged. acc_name must be set before
	 * this is called.
	 */
	@Override
	public String toString() {
		if (acc_name.length() > 20) {
			return acc_name.substring(0, 20) + "...";
		}
		return acc_name;
	}
	
	public String getAcc_Image() {
		return acc_image;
	}

	public void setAcc_Image(String acc_image) {
		this.acc_image = acc_image;
	}
}
