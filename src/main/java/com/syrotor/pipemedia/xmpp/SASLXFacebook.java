package com.syrotor.pipemedia.xmpp;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.StringUtils;

/**
 * SASL X-FACEBOOK-PLATFORM: the server's challenge carries method and nonce; the response is a query
 * string with them, the access token (login()'s password), the api key (login()'s user name), a call id
 * and the version.
 */
public class SASLXFacebook extends SASLMechanism {

	public static final String NAME = "X-FACEBOOK-PLATFORM";

	public SASLXFacebook(SASLAuthentication saslAuthentication) {
		super(saslAuthentication);
	}

	@Override
	protected String getName() {
		return NAME;
	}

	@Override
	protected void authenticate() throws IOException, XMPPException {
		getSASLAuthentication().send(new AuthMechanism(NAME, null));
	}

	@Override
	public void challengeReceived(String challenge) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : new String(StringUtils.decodeBase64(challenge), "UTF-8").split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2)
				params.put(nameValue[0], nameValue[1]);
		}
		String response = "method=" + URLEncoder.encode(params.get("method"), "UTF-8") + "&nonce="
				+ URLEncoder.encode(params.get("nonce"), "UTF-8") + "&access_token=" + URLEncoder.encode(password, "UTF-8")
				+ "&api_key=" + URLEncoder.encode(authenticationId, "UTF-8") + "&call_id=" + System.currentTimeMillis()
				+ "&v=1.0";
		getSASLAuthentication().send(new Response(StringUtils.encodeBase64(response.getBytes("UTF-8"), false)));
	}
}
