/*
 * Mutable holder for one friend entry with an id, a name and an image string, each read and
 * written only through its own getter and setter.
 */
package com.syrotor.pipemedia.items;

public class FriendsListInfo {
	
	private String frd_id;
	private String frd_name;

	private String frd_image;

	public String getFrd_Image() {
		
		return frd_image;
	}

	public void setFrd_Image(String frd_image) {
		this.frd_image = frd_image;
	}

	

	public String getFrd_name() {
		return frd_name;
	}

	public void setFrd_Name(String frd_name) {
		this.frd_name = frd_name;
	}

	public String getFrd_Id() {
		
		return frd_id;
	}

	public void setFrd_Id(String frd_id) {
		this.frd_id = frd_id;
	}

}
