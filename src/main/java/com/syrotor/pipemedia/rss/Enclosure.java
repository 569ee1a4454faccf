package com.syrotor.pipemedia.rss;

/**
 * A media file attached to an RSS item (its enclosure element): its address and MIME type.
 */
public class Enclosure {

	private String url;
	private String type;

	public Enclosure(String url, String type) {
		this.url = url;
		this.type = type;
	}
}
