/*
 * Mutable holder whose six string fields are set and read through plain accessor pairs, with no
 * validation or conversion in any of them.
 */
package com.syrotor.pipemedia.items;

/**
 * Holder for one video entry; getVideoUrl and getImage return the urls and image strings set
 * through their setters.
 */
public class Order {

	/**
	 * Reached through getTitleName and setTitleName; no accessor pair is named after title itself.
	 */
	private String title;
	private String discription;
	private String urls;
	/**
	 * Kept as a string, so no date format is enforced or parsed here.
	 */
	private String created_date;
	private String mod_by;
	private String image;
	
	public String getDiscription() {
		return discription;
	}



	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public String getCreated_date() {
		return created_date;
	}



	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}



	public String getMod_by() {
		return mod_by;
	}



	public void setMod_by(String mod_by) {
		this.mod_by = mod_by;
	}




	public String getTitleName() {
		return title;
	}

	public void setTitleName(String title) {
		this.title = title;
	}

	public String getVideoUrl() {
		return urls;
	}

	public void setVideoUrl(String videoUrl) {
		this.urls = videoUrl;
	}
	
	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}
	

}
