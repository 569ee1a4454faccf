/*
 * Stand-in for the XMPP servers the app talks to, on this machine (stubs/hosts points the names here):
 * the app's own server messaging.example (SASL PLAIN, rooms at conference.messaging.example) on 127.0.0.1,
 * Google Talk talk.google.com (service gmail.com, SASL X-OAUTH2) on 127.0.0.2 and Facebook chat
 * chat.facebook.com (SASL X-FACEBOOK-PLATFORM) on 127.0.0.3, each on port 5222 with MUC and vCard.
 * Apache Vysper 0.7 does the XMPP work; this file adds the two token mechanisms and a loopback endpoint,
 * and mends what Vysper lacks or gets wrong that the app's client meets: vCards come back as elements, MUC
 * acknowledges a room's creation and has the owner's form and destroy, a session's stanzas are handled in
 * order, the coder is not shared between threads, and a presence probe is answered from the full JID of each
 * available resource. Streams are not encrypted: no STARTTLS is offered, SASL comes at once. Users (password
 * or token), rosters and vCards are given by the run or test and kept in memory.
 */
package standins;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.charset.CharsetUtil;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.StanzaBuilderFactory;
import org.apache.vysper.mina.codec.StanzaWriterProtocolEncoder;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xml.decoder.XMPPDecoder;
import org.apache.vysper.xml.fragment.Attribute;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xml.fragment.XMLText;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.addressing.EntityUtils;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.AuthorizationResponses;
import org.apache.vysper.xmpp.authorization.SASLMechanism;
import org.apache.vysper.xmpp.delivery.StanzaRelayBroker;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.DeliveryFailureStrategy;
import org.apache.vysper.xmpp.delivery.inbound.DeliveringInternalInboundStanzaRelay;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.modules.core.sasl.handler.AbstractSASLHandler;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.MUCModule;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.MUCStanzaBuilder;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.handler.MUCIqAdminHandler;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.handler.MUCMessageHandler;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.handler.MUCPresenceHandler;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Affiliation;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Conference;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Occupant;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Role;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Room;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.RoomType;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.stanzas.MucUserItem;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.stanzas.Status.StatusCode;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.stanzas.Status;
import org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempIQHandler;
import org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempModule;
import org.apache.vysper.xmpp.modules.roster.RosterException;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.SubscriptionType;
import org.apache.vysper.xmpp.modules.roster.persistence.RosterManager;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.protocol.ProtocolWorker;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainer;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainerImpl;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.server.components.ComponentStanzaProcessor;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.PresenceStanza;
import org.apache.vysper.xmpp.stanza.PresenceStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.stanza.StanzaErrorType;

public class XmppStandIn {

	/** Domain, loopback address and SASL mechanism besides PLAIN of each server; all listen on port 5222. */
	static final String[][] SERVERS = { { "messaging.example", "127.0.0.1", null },
			{ "gmail.com", "127.0.0.2", "X-OAUTH2" }, { "chat.facebook.com", "127.0.0.3", "X-FACEBOOK-PLATFORM" } };
	static final AuthorizationResponses RESPONSES = new AuthorizationResponses();

	private static XmppStandIn started;

	/** Bare JID to password or token, for every domain. */
	final Map<String, String> users = new ConcurrentHashMap<String, String>();
	final MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
	final List<XMPPServer> servers = new ArrayList<XMPPServer>();
	final Map<Entity, XMLElement> vcards = new ConcurrentHashMap<Entity, XMLElement>();

	/** Starts the three servers once; later calls return the same running instance. */
	public static synchronized XmppStandIn start() throws Exception {
		if (started == null) {
			XmppStandIn standIn = new XmppStandIn();
			for (String[] server : SERVERS)
				standIn.servers.add(standIn.startServer(server[0], server[1], server[2]));
			started = standIn;
		}
		return started;
	}

	private XMPPServer startServer(String domain, String address, String mechanism) throws Exception {
		XMPPServer server = new XMPPServer(domain);
		if (mechanism != null)
			server.setSASLMechanisms(Arrays.<SASLMechanism> asList(
					mechanism.equals("X-OAUTH2") ? new XOAuth2() : new XFacebookPlatform()));
		server.setStorageProviderRegistry(storage);
		server.setTLSCertificateInfo((InputStream) null, "none"); // an empty key store: TLS is never offered
		server.addEndpoint(new LoopbackEndpoint(address));
		server.start();
		((StanzaRelayBroker) server.getServerRuntimeContext().getStanzaRelay())
				.setInternalRelay(new ProbeAnsweringRelay(server.getServerRuntimeContext()));
		server.addModule(new VcardTempModule() {
			protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
				dictionary.add(new NamespaceHandlerDictionary(NamespaceURIs.VCARD_TEMP, new VcardHandler()));
			}
		});
		server.addModule(new Muc(new Conference("Conference")));
		server.addModule(new DefaultModule() {
			public String getName() {
				return "X-FACEBOOK-PLATFORM response";
			}

			public String getVersion() {
				return "1";
			}

			protected void addHandlerDictionaries(List<HandlerDictionary> dictionary) {
				dictionary.add(new NamespaceHandlerDictionary(NamespaceURIs.URN_IETF_PARAMS_XML_NS_XMPP_SASL,
						new ResponseHandler()));
			}
		});
		return server;
	}

	public synchronized void stop() {
		for (XMPPServer server : servers)
			server.stop();
		servers.clear();
		synchronized (XmppStandIn.class) {
			if (started == this)
				started = null;
		}
	}

	/** Adds a user, e.g. "alice@gmail.com", with the password or token that PLAIN, X-OAUTH2 or X-FACEBOOK-PLATFORM must bring. */
	public void addUser(String jid, String passwordOrToken) throws Exception {
		users.put(jid, passwordOrToken);
		((AccountManagement) storage.retrieve(AccountManagement.class)).addUser(EntityImpl.parse(jid), passwordOrToken);
	}

	/** Puts contactJid on ownerJid's roster under the given name, subscribed both ways. */
	public void addRosterItem(String ownerJid, String contactJid, String name) throws Exception {
		((RosterManager) storage.retrieve(RosterManager.class)).addContact(EntityImpl.parse(ownerJid),
				new RosterItem(EntityImpl.parse(contactJid), name, SubscriptionType.BOTH, null));
	}

	/**
	 * Starts the stand-in and runs until killed. Each argument is a line, or a file of lines: "JID PASSWORD"
	 * adds a user, "OWNER_JID CONTACT_JID NAME" adds a roster item.
	 */
	public static void main(String[] args) throws Exception {
		XmppStandIn standIn = start();
		List<String> lines = new ArrayList<String>();
		for (String arg : args)
			lines.addAll(new File(arg).isFile() ? Files.readAllLines(new File(arg).toPath()) : Arrays.asList(arg));
		for (String line : lines) {
			String[] words = line.trim().split("\\s+", 3);
			if (words.length == 2)
				standIn.addUser(words[0], words[1]);
			else if (words.length == 3)
				standIn.addRosterItem(words[0], words[1], words[2]);
		}
		System.out.println("XMPP stand-in running on port 5222: " + Arrays.deepToString(SERVERS));
		Thread.currentThread().join();
	}

	/** Logs the session in as jid when the given secret is that user's password or token. */
	static Stanza logIn(SessionContext session, SessionStateHolder state, String jid, String secret) {
		String domain = session.getServerJID().getDomain();
		if (jid != null && !jid.contains("@"))
			jid = jid + "@" + domain;
		if (jid == null || secret == null || !jid.endsWith("@" + domain)
				|| !session.getServerRuntimeContext().getUserAuthorization().verifyCredentials(jid, secret, null))
			return RESPONSES.getFailureNotAuthorized();
		session.setInitiatingEntity(EntityImpl.parseUnchecked(jid));
		state.setState(SessionState.AUTHENTICATED);
		return RESPONSES.getSuccess();
	}

	static String decode(Stanza stanza) {
		XMLText text = stanza.getFirstInnerText();
		return text == null ? "" : new String(Base64.getMimeDecoder().decode(text.getText()), StandardCharsets.UTF_8);
	}

	/** X-OAUTH2: one auth element holding base64 of "\0" + user + "\0" + access token. */
	static class XOAuth2 implements SASLMechanism {
		public String getName() {
			return "X-OAUTH2";
		}

		public Stanza started(SessionContext session, SessionStateHolder state, Stanza auth) {
			String[] parts = decode(auth).split("\0", -1);
			if (parts.length != 3)
				return RESPONSES.getFailureMalformedRequest();
			return logIn(session, state, parts[1], parts[2]);
		}
	}

	/**
	 * X-FACEBOOK-PLATFORM: the server's challenge is "version=1&method=auth.xmpp_login&nonce=N"; the client's
	 * response is a query string with method, nonce (both as given), access_token, api_key, call_id and v.
	 * The user is the one of this domain whose token is the access_token.
	 */
	class XFacebookPlatform implements SASLMechanism {
		public String getName() {
			return "X-FACEBOOK-PLATFORM";
		}

		public Stanza started(SessionContext session, SessionStateHolder state, Stanza auth) {
			String nonce = UUID.randomUUID().toString().replace("-", "");
			session.putAttribute(getName(), nonce);
			String challenge = "version=1&method=auth.xmpp_login&nonce=" + nonce;
			return new StanzaBuilder("challenge", NamespaceURIs.URN_IETF_PARAMS_XML_NS_XMPP_SASL).addText(
					Base64.getEncoder().encodeToString(challenge.getBytes(StandardCharsets.UTF_8))).build();
		}

		Stanza response(SessionContext session, SessionStateHolder state, Stanza response) {
			Map<String, String> params = new HashMap<String, String>();
			for (String pair : decode(response).split("&")) {
				String[] nameValue = pair.split("=", 2);
				if (nameValue.length == 2)
					params.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
			Object nonce = session.putAttribute(getName(), null);
			String token = params.get("access_token");
			if (nonce == null || !nonce.equals(params.get("nonce")) || !"auth.xmpp_login".equals(params.get("method")))
				return RESPONSES.getFailureNotAuthorized();
			for (Map.Entry<String, String> user : users.entrySet())
				if (user.getValue().equals(token) && user.getKey().endsWith("@" + session.getServerJID().getDomain()))
					return logIn(session, state, user.getKey(), token);
			return RESPONSES.getFailureNotAuthorized();
		}
	}

	/** Takes the SASL response elements, which Vysper has no handler for, to the X-FACEBOOK-PLATFORM step. */
	class ResponseHandler extends AbstractSASLHandler {
		public String getName() {
			return "response";
		}

		public boolean isSessionRequired() {
			return true;
		}

		protected ResponseStanzaContainer executeWorker(Stanza stanza, SessionContext session, SessionStateHolder state) {
			return new ResponseStanzaContainerImpl(new XFacebookPlatform().response(session, state, stanza));
		}
	}

	/** vCards (XEP-0054) in memory; Vysper 0.7 would send a stored vCard back as escaped text. */
	class VcardHandler extends VcardTempIQHandler {
		protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
			Entity from = stanza.getFrom() != null ? stanza.getFrom() : session.getInitiatingEntity();
			vcards.put(from.getBareJID(), stanza.getFirstInnerElement());
			return StanzaBuilder.createIQStanza(null, from, IQStanzaType.RESULT, stanza.getID()).build();
		}

		protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
			XMLElement vcard = vcards.get((stanza.getTo() != null ? stanza.getTo() : session.getInitiatingEntity()).getBareJID());
			if (vcard == null)
				return super.handleGet(stanza, context, session); // an empty vCard
			return StanzaBuilder.createIQStanza(stanza.getTo(), stanza.getFrom(), IQStanzaType.RESULT, stanza.getID())
					.addPreparedElement(vcard).build();
		}
	}

	/**
	 * Vysper 0.7's MUC with what it lacks and the app uses: a new room is created persistent (kept until
	 * destroyed) with its creator as owner, who is told so by status 201; its owner gets a configuration form
	 * (name, public, persistent: accepted as sent, as every room is listed and kept) and can destroy it.
	 */
	static class Muc extends MUCModule {
		final Conference conference;
		ComponentStanzaProcessor processor;

		Muc(Conference conference) {
			super("conference", conference);
			this.conference = conference;
		}

		public void initialize(ServerRuntimeContext context) {
			super.initialize(context);
			processor = new ComponentStanzaProcessor(context);
			processor.addHandler(new CreatingPresenceHandler(conference));
			processor.addHandler(new MUCMessageHandler(conference, EntityUtils.createComponentDomain("conference", context)));
			processor.addHandler(new MUCIqAdminHandler(conference));
			processor.addHandler(new OwnerHandler(conference));
		}

		public StanzaProcessor getStanzaProcessor() {
			return processor;
		}
	}

	static class CreatingPresenceHandler extends MUCPresenceHandler {
		final Conference conference;
		final ThreadLocal<Boolean> creating = new ThreadLocal<Boolean>();

		CreatingPresenceHandler(Conference conference) {
			super(conference);
			this.conference = conference;
		}

		protected Stanza executePresenceLogic(PresenceStanza stanza, ServerRuntimeContext context, SessionContext session) {
			Entity roomJid = stanza.getTo().getBareJID();
			creating.set(stanza.getType() == null && stanza.getTo().getResource() != null
					&& conference.findRoom(roomJid) == null);
			if (creating.get())
				conference.createRoom(roomJid, roomJid.getNode(), RoomType.Persistent).getAffiliations()
						.add(stanza.getFrom(), Affiliation.Owner);
			return super.executePresenceLogic(stanza, context, session);
		}

		protected void relayStanza(Entity receiver, Stanza stanza, ServerRuntimeContext context) {
			// joining a new room, the creator's own presence is the only one sent; Smack 3 reads the last status
			if (Boolean.TRUE.equals(creating.get()))
				stanza = MUCStanzaBuilder.createPresenceStanza(stanza.getFrom(), receiver, null,
						NamespaceURIs.XEP0045_MUC_USER, new MucUserItem(Affiliation.Owner, Role.Moderator),
						new Status(StatusCode.OWN_PRESENCE), new Status(StatusCode.ROOM_CREATED));
			super.relayStanza(receiver, stanza, context);
		}
	}

	static class OwnerHandler extends DefaultIQHandler {
		final Conference conference;

		OwnerHandler(Conference conference) {
			this.conference = conference;
		}

		protected boolean verifyNamespace(Stanza stanza) {
			return verifyInnerNamespace(stanza, NamespaceURIs.XEP0045_MUC_OWNER);
		}

		protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
			Room room = conference.findRoom(stanza.getTo());
			if (room == null || room.getAffiliations().getAffiliation(stanza.getFrom()) != Affiliation.Owner
					|| !stanza.getFirstInnerElement().getInnerElements().isEmpty()) // owner and admin lists: not kept
				return super.handleGet(stanza, context, session);
			StanzaBuilder form = StanzaBuilder.createIQStanza(stanza.getTo(), stanza.getFrom(), IQStanzaType.RESULT,
					stanza.getID()).startInnerElement("query", NamespaceURIs.XEP0045_MUC_OWNER)
					.startInnerElement("x", NamespaceURIs.JABBER_X_DATA).addAttribute("type", "form");
			String[][] fields = { { "hidden", "FORM_TYPE", "http://jabber.org/protocol/muc#roomconfig" },
					{ "text-single", "muc#roomconfig_roomname", room.getName() },
					{ "boolean", "muc#roomconfig_publicroom", "1" }, { "boolean", "muc#roomconfig_persistentroom", "1" } };
			for (String[] field : fields)
				form.startInnerElement("field", NamespaceURIs.JABBER_X_DATA).addAttribute("type", field[0])
						.addAttribute("var", field[1]).startInnerElement("value", NamespaceURIs.JABBER_X_DATA)
						.addText(field[2]).endInnerElement().endInnerElement();
			return form.build();
		}

		protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
			Room room = conference.findRoom(stanza.getTo());
			if (room == null || room.getAffiliations().getAffiliation(stanza.getFrom()) != Affiliation.Owner)
				return ServerErrorResponses.getStanzaError(StanzaErrorCondition.FORBIDDEN, stanza, StanzaErrorType.AUTH,
						null, null, null);
			for (XMLElement destroy : stanza.getFirstInnerElement().getInnerElementsNamed("destroy")) {
				try {
					for (Occupant occupant : room.getOccupants())
						context.getStanzaRelay().relay(occupant.getJid(), MUCStanzaBuilder.createPresenceStanza(
								new EntityImpl(room.getJID(), occupant.getNick()), occupant.getJid(),
								PresenceStanzaType.UNAVAILABLE, NamespaceURIs.XEP0045_MUC_USER,
								new MucUserItem(Affiliation.None, Role.None), destroy), new IgnoreFailureStrategy());
				} catch (DeliveryException e) {
					throw new RuntimeException(e);
				}
				conference.deleteRoom(room.getJID());
			}
			return StanzaBuilder.createIQStanza(stanza.getTo(), stanza.getFrom(), IQStanzaType.RESULT, stanza.getID())
					.build();
		}
	}

	/**
	 * Vysper 0.7 answers a presence probe from the user's bare JID, which a client keeps available after the
	 * user's resource leaves; here a subscribed contact's probe gets, as RFC 6121 4.3.2 has it, the latest
	 * presence of each available resource from that resource's full JID.
	 */
	class ProbeAnsweringRelay extends DeliveringInternalInboundStanzaRelay {
		ProbeAnsweringRelay(ServerRuntimeContext context) {
			super(context.getServerEnitity(), context.getResourceRegistry(), storage);
			setServerRuntimeContext(context);
		}

		public void relay(Entity receiver, Stanza stanza, DeliveryFailureStrategy failure) throws DeliveryException {
			// getAvailableResources fails for a user with no bound resource
			List<String> resources = PresenceStanza.isOfType(stanza)
					&& new PresenceStanza(stanza).getPresenceType() == PresenceStanzaType.PROBE && !receiver.isResourceSet()
					&& !resourceRegistry.getBoundResources(receiver, true).isEmpty()
							? resourceRegistry.getAvailableResources(receiver) : new ArrayList<String>();
			if (resources.isEmpty() || !subscribed(receiver, stanza.getFrom())) {
				super.relay(receiver, stanza, failure); // Vysper answers when no resource is available
				return;
			}
			for (String resource : resources) {
				Entity from = new EntityImpl(receiver, resource);
				PresenceStanza latest = serverRuntimeContext.getPresenceCache().get(from);
				if (latest != null)
					super.relay(stanza.getFrom(), StanzaBuilder.createClone(latest, true, Arrays.asList(
							new Attribute("from", from.getFullQualifiedName()),
							new Attribute("to", stanza.getFrom().getFullQualifiedName()))).build(), failure);
			}
		}

		boolean subscribed(Entity user, Entity contact) {
			try {
				RosterItem item = ((RosterManager) storage.retrieve(RosterManager.class)).getContact(user, contact.getBareJID());
				return item != null && item.hasFrom();
			} catch (RosterException e) {
				return false;
			}
		}
	}

	/** Vysper's TCP endpoint binds every address; this one binds one loopback address. */
	static class LoopbackEndpoint implements Endpoint {
		final String address;
		ServerRuntimeContext context;
		NioSocketAcceptor acceptor;

		LoopbackEndpoint(String address) {
			this.address = address;
		}

		public void setServerRuntimeContext(ServerRuntimeContext context) {
			this.context = context;
		}

		public void start() throws java.io.IOException {
			acceptor = new NioSocketAcceptor();
			// Vysper's coder shares one CharsetEncoder and one CharsetDecoder between all threads
			acceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory() {
				public ProtocolEncoder getEncoder(IoSession session) {
					return new StanzaWriterProtocolEncoder() {
						public CharsetEncoder getSessionEncoder() {
							return StandardCharsets.UTF_8.newEncoder();
						}
					};
				}

				public ProtocolDecoder getDecoder(IoSession session) {
					return new XMPPDecoder(new StanzaBuilderFactory()) {
						protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
							synchronized (CharsetUtil.UTF8_DECODER) {
								return super.doDecode(session, in, out);
							}
						}
					};
				}
			}));
			XmppIoHandlerAdapter adapter = new XmppIoHandlerAdapter() {
				// Vysper's queue would run one session's stanzas on several threads, out of order
				final ProtocolWorker worker = new ProtocolWorker();

				public void messageReceived(IoSession ioSession, Object message) throws Exception {
					if (message instanceof Stanza)
						worker.processStanza(context, (SessionContext) ioSession.getAttribute(ATTRIBUTE_VYSPER_SESSION),
								(Stanza) message, (SessionStateHolder) ioSession.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER));
					else
						super.messageReceived(ioSession, message);
				}

				public void sessionCreated(IoSession ioSession) throws Exception {
					super.sessionCreated(ioSession);
					// counts as secured from the start, so the stream offers SASL instead of STARTTLS
					((SessionStateHolder) ioSession.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER))
							.setState(SessionState.ENCRYPTED);
				}
			};
			adapter.setServerRuntimeContext(context);
			acceptor.setHandler(adapter);
			acceptor.setReuseAddress(true);
			acceptor.bind(new InetSocketAddress(address, 5222));
		}

		public void stop() {
			acceptor.unbind();
			acceptor.dispose();
		}
	}
}
