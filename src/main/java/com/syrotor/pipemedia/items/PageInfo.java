package com.syrotor.pipemedia.items;

/**
 * One favourite page: name, type (FACEBOOK, TWITTER, YOUTUBE or their GEN_ forms) and whether it
 * was added ("ADD") or is fixed ("FIX").
 */
public class PageInfo {

	private long id;
	private String page_name;
	private String page_type;
	private String pages_Add_Fix;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPage_name() {
		return page_name;
	}

	public void setPage_name(String page_name) {
		this.page_name = page_name;
	}

	public String getPage_type() {
		return page_type;
	}

	public void setPage_type(String page_type) {
		this.page_type = page_type;
	}

	public String getPages_Add_Fix() {
		return pages_Add_Fix;
	}

	public void setPages_Add_Fix(String pages_Add_Fix) {
		this.pages_Add_Fix = pages_Add_Fix;
	}
}
