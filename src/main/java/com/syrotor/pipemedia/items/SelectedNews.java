/*
 * Mutable holder for one chosen news source: name, type and url strings, each with its own getter
 * and setter and no validation.
 */
package com.syrotor.pipemedia.items;

public class SelectedNews {

	private String news_name;
	private String news_type;
	private String news_url;

	public String getNews_Name() {

		return news_name;
	}

	public void setNews_Name(String news_name) {
		this.news_name = news_name;
	}

	public String getNews_Type() {

		return news_type;
	}

	public void setNews_Type(String news_type) {
		this.news_type = news_type;
	}

	public String getNews_Url() {

		return news_url;
	}

	public void setNews_Url(String news_url) {
		this.news_url = news_url;
	}

}
