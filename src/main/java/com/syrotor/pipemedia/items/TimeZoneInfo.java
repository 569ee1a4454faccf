/*
 * Mutable holder for one saved entry: a long id together with name, day, time and type strings,
 * each with its own getter and setter.
 */
package com.syrotor.pipemedia.items;

public class TimeZoneInfo {

	/**
	 * A primitive long, so it reads 0 until setId is called.
	 */
	private long id;
	private String favname;
	/**
	 * Day and time are separate strings, so combining or validating them is left to callers.
	 */
	private String favday;
	private String favtime;

	private String favtype;

	public String getFavday() {

		return favday;
	}

	public void setFavday(String favday) {
		this.favday = favday;
	}

	public String getFavname() {
		return favname;
	}

	public void setFavname(String favname) {
		this.favname = favname;
	}

	public String getFavtime() {

		return favtime;
	}

	public void setFavtime(String favtime) {
		this.favtime = favtime;
	}

	public String getFavtype() {

		return favtype;
	}

	public void setFavtype(String favtype) {
		this.favtype = favtype;
	}

	public long getId() {

		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
