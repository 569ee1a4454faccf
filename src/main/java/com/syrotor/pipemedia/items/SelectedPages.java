/*
 * Mutable holder for one chosen page, with a name and a type string stored as given.
 */
package com.syrotor.pipemedia.items;

public class SelectedPages {

	private String page_name;
	private String page_type;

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

}
