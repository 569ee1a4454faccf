/*
 * Holds one recommendation's type, name and Drawable image. The constructor sets all three, and
 * they can be changed later through the setters or directly, since the fields are public.
 */
package com.syrotor.pipemedia.items;

import android.graphics.drawable.Drawable;

public class RecommendInfo {

	
	/**
	 * The arguments come in the order type, image, name, which differs from the order in which the
	 * fields are assigned.
	 */
	public RecommendInfo(String type, Drawable img, String name) {
		super();
		this.Rec_Name = name;
		this.Rec_Type = type;
		this.dra = img;
	}
	
	public Drawable getDra() {
		return dra;
	}
	public void setDra(Drawable dra) {
		this.dra = dra;
	}

	public String getRec_Name() {
		return Rec_Name;
	}

	public void setRec_Name(String rec_Name) {
		Rec_Name = rec_Name;
	}

	public String getRec_Type() {
		return Rec_Type;
	}

	public void setRec_Type(String rec_Type) {
		Rec_Type = rec_Type;
	}

	/**
	 * Public fields, so callers can bypass the accessors. A Drawable held here stays reachable for
	 * as long as this object is.
	 */
	public Drawable dra;
	public String Rec_Name;
	public String Rec_Type;
}
