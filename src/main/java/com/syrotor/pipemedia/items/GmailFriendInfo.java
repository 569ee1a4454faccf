package com.syrotor.pipemedia.items;

/**
 * One mail contact; friend_send starts false and the strings start null until set.
 */
public class GmailFriendInfo {
	
	private String frined_name;
	
	private String frined_mailid;
	
	private boolean friend_send;

	public String getFrined_Name() {
		return frined_name;
	}

	public void setFrined_Name(String frined_name) {
		this.frined_name = frined_name;
	}

	public String getFrined_MailId() {
		return frined_mailid;
	}

	public void setFrined_MailId(String frined_mailid) {
		this.frined_mailid = frined_mailid;
	}

	public boolean isFriend_Send() {
		return friend_send;
	}

	public void setFriend_Send(boolean friend_send) {
		this.friend_send = friend_send;
	}

}
