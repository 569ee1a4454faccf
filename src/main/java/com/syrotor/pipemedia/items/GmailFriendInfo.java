/*
 * Mutable holder for one mail-contact entry: a name, a mail id and a boolean send flag, with no
 * checks in any setter.
 */
package com.syrotor.pipemedia.items;

public class GmailFriendInfo {
	
	private String friend_name;
	
	private String friend_mailid;
	
	/**
	 * A primitive boolean, so it reads false until setFriend_Send is called.
	 */
	private boolean friend_send;

	public String getFriend_Name() {
		return friend_name;
	}

	public void setFriend_Name(String friend_name) {
		this.friend_name = friend_name;
	}

	public String getFriend_MailId() {
		return friend_mailid;
	}

	public void setFriend_MailId(String friend_mailid) {
		this.friend_mailid = friend_mailid;
	}

	public boolean isFriend_Send() {
		return friend_send;
	}

	public void setFriend_Send(boolean friend_send) {
		this.friend_send = friend_send;
	}

}
