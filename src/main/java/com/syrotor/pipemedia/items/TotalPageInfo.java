/*
 * Pairs a mode string with a SelectedPages and a PageInfo reference. The setters keep each
 * reference as given, nothing links the three, and all start null.
 */
package com.syrotor.pipemedia.items;

public class TotalPageInfo {

	private String Account_Mode;
	private SelectedPages Selected;

	private PageInfo logged;

	public String getAccount_Mode() {
		return Account_Mode;
	}

	public void setAccount_Mode(String account_Mode) {
		Account_Mode = account_Mode;
	}

	public SelectedPages getSelected() {
		return Selected;
	}

	public void setSelected(SelectedPages selected) {
		Selected = selected;
	}

	public PageInfo getLogged() {
		return logged;
	}

	public void setLogged(PageInfo logged) {
		this.logged = logged;
	}
}
