/*
 * Mutable holder for one parsed news entry: its link, title, content, date and image link, plus a
 * list of Enclosure objects that can be replaced whole or added to one at a time.
 */
package com.syrotor.pipemedia.items;

import com.syrotor.pipemedia.rss.Enclosure;

import java.util.ArrayList;
import java.util.List;

public class NewsItem {

	private String mTitle;
	private String mContent;
	private List<Enclosure> mEnclosures;
	private String mLink;
	private String img_link;
	private String mDate;
	

	/**
	 * Starts with an empty list so that addEnclosure works right away.
	 */
	public NewsItem() {
		this.mEnclosures = new ArrayList<Enclosure>();
	}

	/**
	 * Keeps the given list itself, not a copy, so later addEnclosure calls add to the caller's
	 * list. Date and image link stay null here.
	 */
	public NewsItem(String link, String title, String description, String content, List<Enclosure> enclosures) {
		this.mLink = link;
		this.mTitle = title;
		this.mContent = content;
		this.mEnclosures = enclosures;
		
	}

	public void setLink(String link) {
		this.mLink = link;
	}

	public String getLink() {
		return mLink;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public String getContent() {
		return mContent;
	}

	/**
	 * Appends to whatever list is currently held, which may be shared with the constructor's or
	 * setEnclosures' caller. A null list makes this throw NullPointerException.
	 */
	public void addEnclosure(Enclosure enclosure) {
		this.mEnclosures.add(enclosure);
	}

	public void setEnclosures(List<Enclosure> enclosures) {
		this.mEnclosures = enclosures;
	}

	/**
	 * Returns the held list itself, so changes made through it show up in this item.
	 */
	public List<Enclosure> getEnclosures() {
		return mEnclosures;
	}
	
	public void setDate(String date) {
		this.mDate = date;
	}

	public String getDate() {
		return mDate;
	}

	public void setImageLink(String imageLink) {
		this.img_link = imageLink;
	}

	public String getImageLink() {
		return img_link;
	}
	
}
