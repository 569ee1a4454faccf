/*
 * Mutable holder for one photo selection entry: page name, page type, photo category and an
 * add/remove marker, all kept as strings.
 */
package com.syrotor.pipemedia.items;

public class SelectedPhotos {

	private String page_name;
	private String page_type;
	private String photo_category;
	/**
	 * Reached through getAdd_Selected and setAdd_Selected, and stored as a string rather than a
	 * boolean.
	 */
	private String add_remove;

	public String getPage_Name() {

		return page_name;
	}

	public void setPage_Name(String page_name) {
		this.page_name = page_name;
	}

	public String getPage_Type() {

		return page_type;
	}

	public void setPage_Type(String page_type) {
		this.page_type = page_type;
	}

	public String getAdd_Selected() {
		return add_remove;
	}

	public void setAdd_Selected(String add_remove) {
		this.add_remove = add_remove;
	}

	public String getPhoto_Category() {
		return photo_category;
	}

	public void setPhoto_Category(String photo_category) {
		this.photo_category = photo_category;
	}
}
