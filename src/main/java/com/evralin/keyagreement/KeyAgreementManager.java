/*
 * Drives key agreement exchanges with peers. Incoming messages from KeyAgreementListener enter
 * processIncoming, which runs a KeyAgreementTask inline or on the context thread; the task picks a
 * handle method by message type. Sessions live in pendingExchanges when
 * KeyAgreementManager2.isLocalPurpose accepts the purpose and in exchangeStore otherwise, reached
 * only through findExchange, storeExchange, updateExchange and removeExchange. Outgoing actions
 * pass through sendEvent, and the send methods turn them into KeyAgreementMessages wrapped in
 * version-111 SessionMessages. completeExchange derives the keys of a finished exchange and
 * reports them to exchangeHandler.onKeyAgreed.
 */
package com.evralin.keyagreement;

import com.evralin.capability.CapabilityManager;
import com.evralin.channelkeys.KeyAgreementStore;
import com.evralin.engine2.ApplicationContext;
import com.evralin.d.messages.AckRequest;
import com.evralin.d.messages.ErrorResponse;
import com.evralin.d.messages.PayloadReply;
import com.evralin.d.messages.PayloadRequest;
import com.evralin.d.messages.PersistentAction;
import com.evralin.events.EventSource2;
import com.evralin.keyexchange.CallKeyInfo;
import com.evralin.network.packet.message.KeyAgreementMessage;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.SasCalculator;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnUuid;
import com.evralin.utils.RecipientKey;
import com.evralin.utils.logger.Logger;

import java.util.Date;
import java.util.Hashtable;

public class KeyAgreementManager {

	private static final Logger logger = Logger.getClassLogger(KeyAgreementManager.class);

	private final Recipient localUser;
	private final CapabilityManager capabilityManager;
	private final Connection connectionManager;
	private final KeyAgreementListener listener;
	private final KeyAgreementManager2 exchangeHandler;
	private final KeyAgreementStore exchangeStore;
	/**
	 * In-memory sessions for local purposes, keyed by RecipientKey(user, exchangeId); close clears
	 * these, but records in exchangeStore remain.
	 */
	private final Hashtable pendingExchanges = new Hashtable();
	
	private final ApplicationContext context;

	/**
	 * When true, KeyAgreementListener passes each incoming body to processIncoming twice.
	 */
	protected boolean resendEnabled = false;
	
	static Logger getLogger() {
		return logger;
	}

	protected KeyAgreementManager(ApplicationContext context, EventSource2 innerSource, Connection connectionManager,
			CapabilityManager capabilityManager,
			KeyAgreementManager2 exchangeHandler, KeyAgreementStore exchangeStore) {
		this.context = context;
		this.localUser = context.getLocalRecipient();
		this.listener = new KeyAgreementListener(this, innerSource);
		this.connectionManager = connectionManager;
		this.connectionManager.addProtocolListener(listener);
		this.capabilityManager = capabilityManager;
		this.exchangeHandler = exchangeHandler;
		this.exchangeStore = exchangeStore;
	}

	protected void close() {
		connectionManager.removeProtocolListener(listener);
		listener.stop2();
		pendingExchanges.clear();
	}

	void processIncoming(Recipient user, KeyAgreementMessage msg) throws MalformedMsisdnException {
		// Messages run inline by default. Only an agree message (type 2) for purpose 1 or 3 whose
		// session is missing or was started locally goes to the context thread. Example: a type 2
		// message for purpose 3 that answers an exchange we started finds key.isInitiator() true
		// and is submitted instead of run.
		boolean local = true;
		int purpose = msg.getPurpose();
		if (purpose == 1 || purpose == 3) {
			if(msg.getType() == 2) {
				KeyExchangeSession key = findExchange(user, purpose, CallKeyInfo.fromBytes(NetworkEvents.uuidFromProtocol(msg.getUuid()).toByteArray()));
				if (key == null || key.isInitiator()) {
					local = false;
				}
			}
		}
		Runnable task = new KeyAgreementTask(this, msg, user);
		if (local) {
			task.run();
		} else {
			context.getThread().submit(task);
		}
	}

	/**
	 * Handles type 6, the opening message of an exchange. It creates a responder session that
	 * records the peer's payload as its peer hash, stores it, and answers with a PayloadRequest
	 * carrying our public value, which sendPayload sends as type 2.
	 */
	void handleStartRequest(Recipient user, KeyAgreementMessage msg) throws MalformedMsisdnException {
		QnUuid uuid = NetworkEvents.uuidFromProtocol(msg.getUuid());
		int purpose = msg.getPurpose();
		boolean initiator = false;
		KeyExchangeSession session;
		CallKeyInfo exchangeId = CallKeyInfo.fromBytes(uuid.toByteArray());

		session = findExchange(user, purpose, exchangeId);
		// A session already stored under this user, purpose and uuid means this start was seen
		// before; returning here keeps a repeated start from replacing that session or triggering
		// a second reply.
		if (session != null) {
			logger
				.info("Received a start request but a key agreement " +
					"with same uuid is already ongoing. " +
					"Assuming retransmission and discarding");
			return;
		}

		// Purpose 1 exchanges are refused with error code 6 when the default capabilities have SMS
		// disabled, before any session is created.
		if (purpose == 1) {
			if (!capabilityManager.getDefaultCapabilities().isSmsEnabled()) {
				sendFailure(uuid, purpose, user, 6);
				return;
			}
		}

		try {
			// Check we have a non-null key.
			Connection.requireMemberNonNull(msg, "payload", msg.getPayload());
			session = new KeyExchangeSession(exchangeHandler.getSettings(), uuid, initiator, purpose);
			session.setPeerHash(msg.getPayload());
		} catch (KeyAgreementException e) {
			// The failure goes to exchangeHandler.onKeyAgreementFailed and back to the peer with
			// the exception's error code, and no session is stored.
			sendFailure(uuid, purpose, user, e.getError());
			return;
		}

		// Because initiator is false here, a stored (non-local) record keeps the peer hash.
		storeExchange(user, purpose, new CallKeyInfo(session.getUuid()), initiator, session);

		sendEvent(purpose, new PayloadRequest(user, purpose, session.getUuid(), session.getPublicValue()));
	}

	/**
	 * Handles type 2, which carries the peer's public value. The initiator answers with its own
	 * public value and the responder with an AckRequest (type 4); both then call completeExchange
	 * with isAgreeEvent true.
	 */
	void handleAgree(Recipient user, KeyAgreementMessage msg) throws MalformedMsisdnException {
		QnUuid uuid = NetworkEvents.uuidFromProtocol(msg.getUuid());
		int purpose = msg.getPurpose();
		KeyExchangeSession session;
		CallKeyInfo exchangeId = new CallKeyInfo(uuid);

		session = findExchange(user, purpose, exchangeId);
		if (session == null) {
			logger.warn("Received key exchange agree event from " +
				user + " for unknown exchange, discarding: " + uuid);
			return;
		}

		// Only a session in state 1 proceeds; any other state is treated as a retransmitted agree
		// and dropped without a reply.
		if (session.getState() != 1) {
			logger.info(
				"Received an agree event while in state " +
				session.getState() + ". Assuming retransmission" +
				" and discarding");
			return;
		}

		// This value is read before completeAgreement is called, and it is what the initiator
		// sends back.
		byte[] sentKey = session.getPublicValue();

		try {
			// Check we have a non-null key.
			Connection.requireMemberNonNull(msg, "payload", msg.getPayload());

			session.completeAgreement(msg.getPayload());
		} catch (KeyAgreementException e) {
			// A failed agreement is reported and its session deleted, so a later copy of the same
			// agree finds no session and is discarded as unknown.
			sendFailure(uuid, session.getPurpose(), user, e.getError());
			removeExchange(user, purpose, exchangeId);
			return;
		}

		// For stored purposes this writes the new state, peer hash, peer proof and shared key
		// before any reply is sent.
		updateExchange(user, purpose, exchangeId, session);
		// Send our public key if we're the initiator, otherwise send an ack event
		if (session.isInitiator()) {
			sendEvent(purpose, new PayloadRequest(user, purpose,
						session.getUuid(), sentKey));
		} else {
			sendEvent(purpose, new AckRequest(user, purpose,
						session.getUuid()));
		}

		completeExchange(user, session, true);
	}

	/**
	 * Handles type 4, the acknowledgement a responder sends after its agree step, and finishes the
	 * exchange with isAgreeEvent false.
	 */
	void handleReached(Recipient user, KeyAgreementMessage msg) throws MalformedMsisdnException {
		QnUuid uuid = NetworkEvents.uuidFromProtocol(msg.getUuid());
		int purpose = msg.getPurpose();
		KeyExchangeSession session;
		CallKeyInfo exchangeId = new CallKeyInfo(uuid);

		session = findExchange(user, purpose, exchangeId);
		if (session == null) {
			logger.debug(
				"Received key exchange reached event from " +
				user + " for unknown exchange, discarding: " + uuid);

			return;
		}

		// Only state 2 proceeds; any other state is taken as a duplicate and dropped.
		if (session.getState() != 2) {
			logger.info(
				"Received a reached event while in state " +
				session.getState() + ". Assuming retransmission" +
				" and discarding");

			return;
		}

		try {
			session.acknowledge();
		} catch (KeyAgreementException e) {
			sendFailure(uuid, session.getPurpose(), user, e.getError());
			removeExchange(user, purpose, exchangeId);
			return;
		}

		completeExchange(user, session, false);
	}
	
	/**
	 * Type 3 error messages are dispatched here and cause no action.
	 */
	void handleIgnored(Recipient user, KeyAgreementMessage msg) {
	}
	
	/**
	 * Local purposes are looked up in memory by RecipientKey; other purposes are loaded from
	 * exchangeStore with the current settings. The handlers treat a null result as an unknown
	 * exchange.
	 */
	private KeyExchangeSession findExchange(Recipient user, int purpose, CallKeyInfo exchangeId) {
		KeyExchangeSession session;
		if (KeyAgreementManager2.isLocalPurpose(purpose)) {
			RecipientKey key = new RecipientKey(user, exchangeId);
			session = (KeyExchangeSession) this.pendingExchanges.get(key);
		} else {
			session = exchangeStore.loadState(exchangeHandler.getSettings(), user, purpose, exchangeId);
		}
		return session;
	}

	/**
	 * For stored purposes the record is keyed by the session's own uuid rather than exchangeId,
	 * and the peer hash is kept only for responders.
	 */
	private void storeExchange(Recipient user, int purpose, CallKeyInfo exchangeId, boolean initiator, KeyExchangeSession session) {
		if (KeyAgreementManager2.isLocalPurpose(purpose)) {
			RecipientKey key = new RecipientKey(user, exchangeId);
			this.pendingExchanges.put(key, session);
		} else {
			this.exchangeStore.createState(user, purpose, new CallKeyInfo(session.getUuid()),
					initiator,
					session.getPublicValue(), session.getPrivateValue(),
					initiator ? null : session.getPeerHash());
		}
	}

	private void updateExchange(Recipient user, int purpose, CallKeyInfo exchangeId, KeyExchangeSession session) {
		if (KeyAgreementManager2.isLocalPurpose(purpose)) {
			RecipientKey key = new RecipientKey(user, exchangeId);
			this.pendingExchanges.put(key, session);
		} else {
			this.exchangeStore.updateState(user, purpose, exchangeId,
					session.getState(),
					session.getPeerHash(), session.getPeerProof(),
					session.getSharedKey());
		}
	}
	
	private void removeExchange(Recipient user, int purpose, CallKeyInfo exchangeId) {
		if (KeyAgreementManager2.isLocalPurpose(purpose)) {
			RecipientKey key = new RecipientKey(user, exchangeId);
			this.pendingExchanges.remove(key);
		} else {
			// Stored records are deleted by the user's address rather than by the recipient
			// object.
			this.exchangeStore.deleteByPeerAndUuid(user.getAddress(), purpose, exchangeId);
		}
	}
	
	/**
	 * Tells exchangeHandler first, then sends an ErrorResponse, which sendError turns into a type
	 * 3 message.
	 */
	private void sendFailure(QnUuid uuid, int purpose, Recipient user, int error) {
		exchangeHandler.onKeyAgreementFailed(user, purpose);
		sendEvent(purpose, new ErrorResponse(user, purpose, uuid, error));
	}
	
	/**
	 * Purpose 2 actions go straight to exchangeHandler.onEvent; actions for every other purpose
	 * are enqueued on the context's action queue.
	 */
	private void sendEvent(int purpose, PersistentAction event) {
		if (purpose == 2) {
			exchangeHandler.onEvent(event);
		} else {
			context.getActionQueue().enqueue(event);
		}
	}

	/**
	 * The four send methods map actions to the wire types KeyAgreementTask dispatches on:
	 * PayloadReply to 6, PayloadRequest to 2, AckRequest to 4 and ErrorResponse to 3. Each takes
	 * its purpose from getSessionId and sends under the action's own id.
	 */
	protected void sendNotify(PayloadReply pd) {
		KeyAgreementMessage msg = new KeyAgreementMessage();
        msg.setPurpose(pd.getSessionId());
		msg.setUuid(NetworkEvents.uuidToProtocol(pd.getRequestUuid()));
		msg.setType(6);
		msg.setPayload(pd.getPayload());
		sendMessage(pd.getPeer(), msg, pd.getId());
	}

	protected void sendPayload(PayloadRequest pd) {
		KeyAgreementMessage m = new KeyAgreementMessage();
		m.setPurpose(pd.getSessionId());
		m.setUuid(NetworkEvents.uuidToProtocol(pd.getRequestUuid()));
		m.setType(2);
		m.setPayload(pd.getPayload());
		sendMessage(pd.getPeer(), m, pd.getId());
	}

	protected void sendAck(AckRequest ack) {
		KeyAgreementMessage msg = new KeyAgreementMessage();
		msg.setPurpose(ack.getSessionId());
		msg.setUuid(NetworkEvents.uuidToProtocol(ack.getRequestUuid()));
		msg.setType(4);
		sendMessage(ack.getPeer(), msg, ack.getId());
	}

	protected void sendError(ErrorResponse er) {
		KeyAgreementMessage msg = new KeyAgreementMessage();
		msg.setPurpose(er.getSessionId());
		msg.setUuid(NetworkEvents.uuidToProtocol(er.getRequestUuid()));
		msg.setType(3);
		msg.setError(er.getError());
		sendMessage(er.getPeer(), msg, er.getId());
	}

	/**
	 * Starts an exchange as initiator with a fresh uuid, unless countNeededKeys reports zero or
	 * fewer keys needed. The session is stored before the PayloadReply carrying deriveSecret goes
	 * out as a type 6 start.
	 */
	public void requestNewExchange(int purpose, Recipient user) {
		if (this.exchangeHandler.countNeededKeys(purpose, user) <= 0) {
			logger.debug("A new key with purpose " + purpose + " is no longer necessary for " + user + ". Do not request new exchange");
			return;
		}
		
		try {
			KeyExchangeSession key = new KeyExchangeSession(exchangeHandler.getSettings(), QnUuid.getInstance(), true, purpose);
			logger.debug(localUser.toString() + " requesting new key exchange with " + user + ",  UUID " + key.getUuid() + ", purpose: " + purpose);
			storeExchange(user, purpose, new CallKeyInfo(key.getUuid()), true, key);
			sendEvent(purpose, new PayloadReply(user, purpose, key.getUuid(), key.deriveSecret()));
		} catch (KeyAgreementException e) {
			// If the session cannot be created, the stack trace is printed and nothing is stored
			// or sent.
			e.printStackTrace();
		}
	}

	private void sendMessage(Recipient user, KeyAgreementMessage msg, QnUuid id) {
		SessionMessage body = new SessionMessage();
		// KeyAgreementListener passes on only version 111, so this value and its check must stay
		// in step.
		body.setVersion(111);
		body.setBody(msg);

		connectionManager.sendMessageWithUuid(localUser, user, body, id, true);
	}

	private void completeExchange(Recipient user, KeyExchangeSession session, boolean isAgreeEvent) {
		int purpose = session.getPurpose();
		// A server, or any exchange with purpose 1, counts as a completer.
		boolean isExchangeCompleter = this.exchangeHandler.getSettings().isServer() || purpose == 1;

		//only the initiator of key management messages exchange will derive the key on agreed event; the initiator of authentication message exchange will do that on receive of ack message
		if (session.isInitiator() && ((isAgreeEvent && isExchangeCompleter) || (!isAgreeEvent && !isExchangeCompleter))) {
			return;
		}
		
		// The peer's address must be an Msisdn, because it is cast for every purpose before the
		// purpose is checked.
		Msisdn user2 = (Msisdn) user.getAddress();
		// A finished purpose 1 exchange turns SMS back on for the peer when the applied state has
		// it off; addCapability still intersects with the defaults, so SMS stays off if the
		// defaults disable it.
		if (purpose == 1 &&
			!capabilityManager
				.appliedCapabilitiesFor(user2).isSmsEnabled()) {
			capabilityManager.addCapability(user2, "SMS");
		}

		// Four 32-byte key buffers and a SAS buffer go to SmsKeyDeriver.deriveSessionKeys,
		// together with both parties, our public value, the peer proof and the shared key.
		byte[] keyBuffer1 = new byte[32];
		byte[] keyBuffer2 = new byte[32];
		byte[] keyBuffer3 = new byte[32];
		byte[] keyBuffer4 = new byte[32];
		byte[] sasBuffer = new byte[32];
		
		boolean isInitiator = session.isInitiator();
		SmsKeyDeriver.deriveSessionKeys(isInitiator, this.localUser,
			user, session.getPublicValue(),
			session.getPeerProof(),
			session.getSharedKey(), purpose, null, keyBuffer1, keyBuffer2,
			keyBuffer3, keyBuffer4, sasBuffer, null);

		String sas = null;
		
		// A SAS string is built only for purpose 2; a SAS that is not exactly 4 bytes long fails
		// the session and skips onKeyAgreed.
		if(purpose == 2) {
			byte[] sasCodes = new SasCalculator(SecuritySettings.currentMinLevel()).calculate(isInitiator, this.localUser, user, sasBuffer);
			if (sasCodes.length != 4) {
				logger.warn("SAS length is invalid, not accepting key");
				session.fail();
				return;
			}
			sas = Arrays.toHexWithSeparator(sasCodes, ' ');
		}
		// The buffers are passed in the order 2, 1, 4, 3; keep this order matched to onKeyAgreed's
		// parameters when changing either side.
		this.exchangeHandler.onKeyAgreed(new Date(), user, purpose, CallKeyInfo.fromBytes(session.getUuid().toByteArray()), keyBuffer2, keyBuffer1, keyBuffer4, keyBuffer3, sas, true);
	}

}
