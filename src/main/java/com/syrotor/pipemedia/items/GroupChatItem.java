package com.syrotor.pipemedia.items;

/**
 * One message of a group chat room: who sent it (room@conference/nick, or the own nickname) and its text.
 */
public class GroupChatItem {

	private String chatBody;
	private String from;

	public String getChatBody() {
		return chatBody;
	}

	public void setChatBody(String chatBody) {
		this.chatBody = chatBody;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
