/*
 * Mutable holder for one shared item: a long id plus type, sender, receiver, date, image and
 * format strings. Each field is set and read through its own accessor pair with no validation.
 */
package com.syrotor.pipemedia.items;

public class SharedInfo {

	/**
	 * A primitive long, so an unset id reads 0 rather than null.
	 */
	private long Share_id;
	private String Share_Type;

	private String Share_Sender;
	private String Share_Recever;
	/**
	 * The date is kept as text, so this class does no parsing, ordering or format checking.
	 */
	private String Share_Date;
	private String Share_image;
	/**
	 * The format is independent of Share_Type, and each is set by its own setter.
	 */
	private String Share_Format;

	public String getShare_Format() {
		return Share_Format;
	}

	public void setShare_Format(String share_Format) {
		Share_Format = share_Format;
	}

	public long getShare_id() {

		return Share_id;
	}

	public void setShare_id(long share_id) {
		this.Share_id = share_id;
	}

	public String getShare_Type() {

		return Share_Type;
	}

	public void setShare_Type(String share_Type) {
		this.Share_Type = share_Type;
	}

	public String getShare_Sender() {

		return Share_Sender;
	}

	public void setShare_Sender(String share_Sender) {
		this.Share_Sender = share_Sender;
	}

	public String getShare_Recever() {

		return Share_Recever;
	}

	public void setShare_Recever(String share_Recever) {
		this.Share_Recever = share_Recever;
	}

	public String getShare_image() {

		return Share_image;
	}

	public void setShare_image(String share_image) {
		this.Share_image = share_image;
	}

	public String getShare_Date() {

		return Share_Date;
	}

	public void setShare_Date(String share_Date) {
		this.Share_Date = share_Date;
	}
}
