/*
 * Plain bean for one stored Facebook friend: a long id plus name and birth-date strings, each read
 * and written through its own getter and setter.
 */
package com.syrotor.pipemedia.items;

/**
 * One stored Facebook friend: name and date of birth.
 */
public class FbContactInfo {

	private long id;
	private String fb_name;
	private String fb_date;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFb_name() {
		return fb_name;
	}

	public void setFb_name(String fb_name) {
		this.fb_name = fb_name;
	}

	public String getFb_date() {
		return fb_date;
	}

	public void setFb_date(String fb_date) {
		this.fb_date = fb_date;
	}
}
