/*
 * Mutable holder for a clicked news or video entry. It carries two int ids, the title,
 * description, url, creation date and modifier strings, a Bitmap, a list position and a video id,
 * each with its own plain getter and setter.
 */
package com.syrotor.pipemedia.items;

import android.graphics.Bitmap;

public class NewsItemClick {

	private int id;
	private String title;
	/**
	 * Separate from id: setIteId and setId write different fields, and both read 0 until set.
	 */
	private int iteid;
	private String discription;
	private String url;
	private String created_date;
	private String mod_by;
	/**
	 * Holds the Bitmap reference passed in, so that image stays in memory as long as this object
	 * is reachable.
	 */
	private Bitmap img_bitmap;
	/**
	 * A primitive int read 0 before setPosition is called, so an unset position looks the same as
	 * position 0.
	 */
	private int pos;
	private String videoId;

	public void setIteId(int id) {
		this.iteid = id;
	}

	public int getIteId() {
		return iteid;
	}

	public void setCreaDate(String _created_date) {
		created_date = _created_date;
	}

	public String getCreaDate() {
		return created_date;
	}

	public void setModBy(String _mod_by) {
		mod_by = _mod_by;
	}

	public String getModBy() {
		return mod_by;
	}

	public void setUrl(String _url) {
		url = _url;
	}

	public String getUrl() {
		return url;
	}

	public int getId() {
		return id;
	}

	public void setId(int _id) {
		id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public void setImageBitmap(Bitmap image) {
		this.img_bitmap = image;
	}

	public Bitmap getImageBitmap() {
		return img_bitmap;
		
	}

	public void setPosition(int eventPos) {
		this.pos = eventPos;
	}

	public int getPosition() {
		return pos;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;	
	}

	public String getVideoId() {
		return videoId;
		
	}
}
