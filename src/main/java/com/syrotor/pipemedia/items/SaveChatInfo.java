/*
 * Mutable holder for one saved chat message: a long id together with sender, receiver, message
 * text and send-data strings.
 */
package com.syrotor.pipemedia.items;

public class SaveChatInfo {

	private long id;
	private String chat_sender;
	private String chat_receiver;
	private String chat_msg;
	/**
	 * Stored as a plain string next to the message, with no format checked or parsed.
	 */
	private String senddata;
	
	
	public String getSenddata() {
		return senddata;
	}

	public void setSenddata(String senddata) {
		this.senddata = senddata;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getChat_sender() {
		return chat_sender;
	}

	public void setChat_sender(String chat_sender) {
		this.chat_sender = chat_sender;
	}

	public String getChat_receiver() {
		return chat_receiver;
	}

	public void setChat_receiver(String chat_receiver) {
		this.chat_receiver = chat_receiver;
	}

	public String getChat_msg() {
		return chat_msg;
	}

	public void setChat_msg(String chat_msg) {
		this.chat_msg = chat_msg;
	}
}
