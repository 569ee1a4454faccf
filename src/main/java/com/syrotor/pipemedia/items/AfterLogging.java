/*
 * Pairs a Smack XMPPConnection with an account name string; both are stored and returned as given,
 * with no checks.
 */
package com.syrotor.pipemedia.items;

import org.jivesoftware.smack.XMPPConnection;

public class AfterLogging {

	private XMPPConnection Conn;
	private String Acc_Name;

	public String getAcc_Name() {
		return Acc_Name;
	}

	public void setAcc_Name(String acc_Name) {
		Acc_Name = acc_Name;
	}

	public XMPPConnection getConn() {
		return Conn;
	}

	public void setConn(XMPPConnection conn) {
		Conn = conn;
	}

}
