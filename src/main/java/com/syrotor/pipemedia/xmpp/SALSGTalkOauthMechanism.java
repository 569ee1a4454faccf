package com.syrotor.pipemedia.xmpp;

import java.io.IOException;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.StringUtils;

/**
 * SASL X-OAUTH2 for Google Talk: one auth element holding base64 of "\0" + user + "\0" + the OAuth2
 * access token, which login() passes as the password.
 */
public class SALSGTalkOauthMechanism extends SASLMechanism {

	public static final String NAME = "X-OAUTH2";

	public SALSGTalkOauthMechanism(SASLAuthentication saslAuthentication) {
		super(saslAuthentication);
	}

	@Override
	protected String getName() {
		return NAME;
	}

	@Override
	protected void authenticate() throws IOException, XMPPException {
		String auth = "\0" + authenticationId + "\0" + password;
		getSASLAuthentication().send(new AuthMechanism(NAME, StringUtils.encodeBase64(auth.getBytes("UTF-8"), false)));
	}
}
