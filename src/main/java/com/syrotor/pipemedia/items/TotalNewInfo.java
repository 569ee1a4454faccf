/*
 * Pairs a mode string with a SelectedNews and a NewInfo reference. Each is stored as given,
 * nothing keeps them consistent, and all start null.
 */
package com.syrotor.pipemedia.items;

public class TotalNewInfo {
	

	private String Account_Mode;
	private SelectedNews Selected;

	private NewInfo logged;

	public String getAccount_Mode() {
		return Account_Mode;
	}

	public void setAccount_Mode(String account_Mode) {
		Account_Mode = account_Mode;
	}

	public SelectedNews getSelected() {
		return Selected;
	}

	public void setSelected(SelectedNews selected) {
		Selected = selected;
	}

	public NewInfo getLogged() {
		return logged;
	}

	public void setLogged(NewInfo logged) {
		this.logged = logged;
	}
}
