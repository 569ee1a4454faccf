/*
 * Mutable holder for one news source: a long id together with name, type and url strings, each
 * reached only through its getter and setter.
 */
package com.syrotor.pipemedia.items;

public class NewInfo {

	/**
	 * A primitive long, so it reads 0 until setId is called.
	 */
	private long Id;
	private String news_name;
	private String news_type;
	private String news_Url;

	public long getId() {

		return Id;
	}

	public void setId(long id) {
		this.Id = id;
	}

	public String getNews_Name() {
		return news_name;
	}

	public void setNews_Name(String news_name) {
		this.news_name = news_name;
	}

	public String getNews_Url() {
		return news_Url;
	}

	public void setNews_Url(String news_Url) {
		this.news_Url = news_Url;
	}

	public String getNews_Type() {
		return news_type;
	}

	public void setNews_Type(String news_type) {
		this.news_type = news_type;
	}
}
