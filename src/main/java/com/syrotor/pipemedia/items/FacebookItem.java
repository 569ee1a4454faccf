package com.syrotor.pipemedia.items;

/**
 * One Facebook status of a page: the poster's name, its text, its date and a picture URL.
 */
public class FacebookItem {

	private String image;
	private String text;
	private String date;
	private String name;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
