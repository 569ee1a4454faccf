/*
 * Pairs an account mode string with a SelectedAccounts and an AccountInfo reference. The setters
 * store each reference as given, and nothing ties the three values to one another.
 */
package com.syrotor.pipemedia.items;

public class TotalAccountInfo {

	private String Account_Mode;
	private SelectedAccounts Selected;

	private AccountInfo logged;

	public String getAccount_Mode() {
		return Account_Mode;
	}

	public void setAccount_Mode(String account_Mode) {
		Account_Mode = account_Mode;
	}

	public SelectedAccounts getSelected() {
		return Selected;
	}

	public void setSelected(SelectedAccounts selected) {
		Selected = selected;
	}

	public AccountInfo getLogged() {
		return logged;
	}

	public void setLogged(AccountInfo logged) {
		this.logged = logged;
	}
}
