package com.syrotor.pipemedia;

import android.content.Context;
import android.database.Cursor;

import com.syrotor.pipemedia.database.AccountDataSource;
import com.syrotor.pipemedia.items.ChatMessage;
import com.syrotor.pipemedia.xmpp.XMPPLogic;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import standins.WebStandIn;
import standins.XmppStandIn;

/**
 * What a share screen's test needs: the web and XMPP stand-ins, a logged-in SIP account (the sender)
 * whose connection is registered in XMPPLogic under the part of its name before "@", as the chat
 * login does, and the chat contact chosen in the preferences, with a client of its own that collects
 * what arrives.
 */
public class ShareFixture {

	public static final String SENDER = "me@messaging.example";
	public static final String CONTACT = "friend@messaging.example";

	public final WebStandIn web;
	public final XmppStandIn xmpp;
	private final XMPPConnection sender;
	/** The contact's own client. */
	public final XMPPConnection contact;
	private final PacketCollector inbox;

	public ShareFixture(boolean contactOnline) throws Exception {
		web = WebStandIn.start();
		xmpp = XmppStandIn.start();
		xmpp.addUser(SENDER, "secret");
		xmpp.addUser(CONTACT, "secret");
		Context app = RuntimeEnvironment.getApplication();
		AccountDataSource accounts = new AccountDataSource(app);
		accounts.open();
		accounts.createAccount(SENDER, SENDER, "SIP", "", "", "");
		accounts.close();
		AppPreferences prefs = new AppPreferences(app);
		prefs.setSip_LogState_State(true);
		prefs.setChatContact(CONTACT);
		prefs.setContactOnlineStatus(contactOnline);
		sender = login(SENDER);
		XMPPLogic.getInstance().addConnection("me", sender);
		contact = login(CONTACT);
		inbox = contact.createPacketCollector(new PacketTypeFilter(Message.class));
	}

	private static XMPPConnection login(String jid) throws Exception {
		return client("messaging.example", jid, "secret");
	}

	/** A stand-in client logged in as jid on host, which serves jid's domain. */
	public static XMPPConnection client(String host, String jid, String secret) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration(host, 5222, jid.split("@")[1]);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login(jid.split("@")[0], secret, "test");
		return connection;
	}

	/** The body of the next chat message the contact's client receives, or null after 10 s. */
	public String nextMessage() {
		Message message = (Message) inbox.nextResult(10 * SmackConfiguration.getPacketReplyTimeout());
		return message == null ? null : message.getBody();
	}

	/** The S3 object (bucket iPhoneMedia) that a control message "CTRL7386-sharing-TOKEN" names, or null. */
	public String sharedObject(String controlMessage) {
		byte[] body = web.posted("s3.amazonaws.com", "/iPhoneMedia/" + controlMessage.replace("CTRL7386-sharing-", ""));
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	/** The chat rows of the messages provider, newest last. */
	public Cursor messages() {
		return RuntimeEnvironment.getApplication().getContentResolver().query(ChatMessage.MESSAGE_URI, null, null,
				null, null);
	}

	/** Stops the XMPP stand-in first: its closing the streams lets the clients disconnect without waiting on their readers. */
	public void stop() {
		xmpp.stop();
		sender.disconnect();
		contact.disconnect();
		web.stop();
	}
}
