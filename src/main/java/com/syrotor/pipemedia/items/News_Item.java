package com.syrotor.pipemedia.items;

/**
 * One fixed feed of a news source: its name, its RSS address and the source it belongs to.
 */
public class News_Item {

	private String name;
	private String url;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
