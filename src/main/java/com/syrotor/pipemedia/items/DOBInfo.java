package com.syrotor.pipemedia.items;

/**
 * One Facebook friend's birthday: id, name, picture URL, birthday "DD/MM" and days left to it.
 */
public class DOBInfo {

	private String id;
	private String name;
	private String img;
	private String dob;
	private String days;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}
}
