package com.syrotor.pipemedia.aws.lib;

/**
 * What a server answered a request: its HTTP status code and message.
 */
public class Response {

	private int responseCode;
	private String responseMessage;

	public Response(int responseCode, String responseMessage) {
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public boolean requestWasSuccessful() {
		return responseCode == 200;
	}
}
