package com.syrotor.pipemedia.items;

/**
 * A kind of chat account that can be added: its name and type (GOOGLE, FACEBOOK or SIP).
 */
public class SelectedAccounts {

	private String acc_name;
	private String acc_type;

	public String getAcc_name() {
		return acc_name;
	}

	public void setAcc_name(String acc_name) {
		this.acc_name = acc_name;
	}

	public String getAcc_type() {
		return acc_type;
	}

	public void setAcc_type(String acc_type) {
		this.acc_type = acc_type;
	}
}
