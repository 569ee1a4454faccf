/*
 * Bundles an AccountInfo, a ContactInfo, a type string and an online flag into one item. The
 * setters keep the given references as they are, so later changes to those objects show through
 * this item.
 */
package com.syrotor.pipemedia.items;

public class Contact_Item {

	private String Cont_Type;
	private AccountInfo acc_info;
	private ContactInfo con_info;
	private boolean isOnline;

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean online) {
		this.isOnline = online;
	}

	public ContactInfo getCon_info() {
		return con_info;
	}

	public void setCon_info(ContactInfo contactInfo) {
		this.con_info = contactInfo;
	}

	public String getCont_Type() {
		return Cont_Type;
	}

	public void setCont_Type(String cont_Type) {
		Cont_Type = cont_Type;
	}

	public AccountInfo getAcc_info() {
		return acc_info;
	}

	public void setAcc_info(AccountInfo acc_info) {
		this.acc_info = acc_info;
	}

}
