package com.evralin.session.key;

import com.evralin.debug.assertions.Assertions;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.message.SessionKeyRejectMessage;
import com.evralin.network.packet.message.SessionKeyRequestMessage;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.packet.message.SetSessionKeyMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.CipherException;
import com.evralin.engine2.ApplicationContext;
import com.evralin.keyexchange.CallKeyInfo;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.keyagreement.KeyExchangeData;
import com.evralin.d.messages.ChannelRequest;
import com.evralin.d.messages.ConnectRequestAction;
import com.evralin.d.messages.NotifyRequest;
import com.evralin.d.messages.PersistentAction;
import com.evralin.channelkeys.SessionKeyStore;
import com.evralin.channelkeys.StoreRegistry;
import com.evralin.utils.QnUuid;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;

/**
 * Generates session keys for sets of recipients, sends them to the other recipients and stores the session keys
 * received from them.
 */
public class SessionKeyManager implements SessionListener {

	private static final Logger LOG = Logger.getClassLogger(SessionKeyManager.class);
	private final ApplicationContext context;
	private final KeyAgreementManager2 channelKeyStore;
	private final Connection transport;
	private SessionKeyStore sessionStore;
	private Recipient localNode;
	private SessionMessageHandler messageHandler;

	public SessionKeyManager(ApplicationContext context) {
		this.context = context;
		channelKeyStore = context.getKeyAgreementManager();
		transport = context.getNetwork().getConnection();
	}
	
	@Override
	public void start() {
		StoreRegistry contacts = context.getServices();
		sessionStore = (SessionKeyStore) contacts.getStore(SessionKeyStore.class);
		Assertions.assertNotNull(sessionStore);
		localNode = context.getLocalRecipient();
		
		// listen to incoming session key messages from the network
		messageHandler = new SessionMessageHandler(this, context.getThread());
		transport.addProtocolListener(messageHandler);
	}
	
	@Override
	public void stop() {
		transport.removeProtocolListener(messageHandler);
		messageHandler.stop2();
		messageHandler = null;
		sessionStore = null;
		localNode = null;
	}
	
	/**
	 * Returns the session key stored for the same set of recipients. If none is found, a new temporary one is
	 * generated, stored and sent to the other recipients.
	 */
	public GeneratedSessionKey getOrCreateSessionKey(ObjectSet recipients) {
		ChannelKeySet recipientsFound = new ChannelKeySet(recipients);
		// A stored key for the same recipient set is reused instead of generating a new one.
		final GeneratedSessionKey sessionKey = sessionStore.findSessionKey((Msisdn) localNode.getAddress(), recipientsFound);
        if (sessionKey == null) {
            return generateSessionKey(recipients, true);
        }
        return sessionKey;
	}

	/**
	 * Generates and stores a session key
	 */
	public GeneratedSessionKey createSessionKey(ObjectSet recipients) {
		return generateSessionKey(recipients, false);
	}

	private GeneratedSessionKey generateSessionKey(ObjectSet recipients, boolean temporary) {
		GeneratedSessionKey sessionKey = GeneratedSessionKey.generate(localNode, recipients);
		if (!temporary) {
			// Keys from createSessionKey are made permanent straight away; only getOrCreate leaves
			// them temporary.
			sessionKey.expire();
		}
		// If storing fails, nothing is sent and null is returned.
		boolean mustSucceed = sessionStore.storeSessionKey(sessionKey);
		if (mustSucceed) {
			// key generated and stored. Now, send it to other participants
			for (Enumeration en = recipients.elements(); en.hasMoreElements(); ) {
                Recipient other = new Recipient((Msisdn) en.nextElement());
				if (!localNode.equals(other)) {
					LOG.debug("Enqueuing action to send newly generated session key " + sessionKey.getSessionId() + " to " + other);
					// One channel request per other recipient; the local node is skipped.
					ChannelRequest sessionCreate = new ChannelRequest(other, 3, sessionKey.getSessionId());
					context.getActionQueue().enqueue(sessionCreate);
				}
			}
		} else {
			sessionKey = null;
		}
		return sessionKey;
	}

	public SessionKeyBase findSessionKey(Recipient from, QnUuid sessionId) {
        return sessionStore.findSessionKeyEntry(localNode, (Msisdn) from.getAddress(), sessionId);
    }

	/**
	 * Increments the sequence number of the session key and updates it in the store.
	 * @param sessionKey
	 * @return true if the store has been updated
	 */
	public boolean storeSessionKey(GeneratedSessionKey sessionKey) {
		sessionKey.incrementSequenceNumber();
		// Threshold stays below Integer.MAX_VALUE so the counter cannot wrap; past it the
		// recipient set is invalidated and a new key will be generated.
		if (sessionKey.getSequenceNumber() >= 2146483647) {
			// seq. number close to overflow: stop reusing the key
			sessionKey.expire();
			sessionStore.invalidateRecipientSet(sessionKey.getChannelKeys());
		}
		return sessionStore.updateSequenceNumber(sessionKey);
	}

	/**
	 * Sets the new sequence number of a received session key and updates it in the store.
	 * The new sequence number must not be lower than the current one.
	 * @param receivedSessionKey
	 * @param sequenceNumber
	 * @return true if the store has been updated
	 */
	public boolean validateSequence(ReceivedSessionKey receivedSessionKey, int sequenceNumber) {
        // Throws via assertion if the number goes backwards, before the store is touched.
        receivedSessionKey.setSequenceNumber(sequenceNumber);
		return sessionStore.updateSequenceNumber(receivedSessionKey);
	}

	@Override
	public void onEvent(PersistentAction event) {
		if (event instanceof ConnectRequestAction) {
			handleConnectRequest((ConnectRequestAction) event);
		} else if (event instanceof ChannelRequest) {
			handleChannelRequest((ChannelRequest) event);
		}
	}

	void handleAcknowledgement(Recipient from, SessionKeyRequestMessage m) throws MalformedMsisdnException {
		QnUuid key = NetworkEvents.uuidFromProtocol(m.getSessionId());
		ChannelRequest sessionSubscribe = new ChannelRequest(from, 3, key);
		context.getActionQueue().enqueue(sessionSubscribe);
	}

	void handleRejection(Recipient from, SessionKeyRejectMessage m) {
		// nothing to do
	}

	private void handleConnectRequest(ConnectRequestAction connectRequest) {
		// ask the peer for the session key
		SessionKeyRequestMessage acknowledgement = new SessionKeyRequestMessage();
		acknowledgement.setSessionId(NetworkEvents.uuidToProtocol(connectRequest.getUuid()));
		SessionMessage m = new SessionMessage();
		m.setVersion(113);
		m.setSessionKeyRequest(acknowledgement);
		transport.sendMessageWithUuid(localNode, new Recipient(connectRequest.getChannel()), m, connectRequest.getId(), true);
	}

	/**
	 * We want to send the session keys to this peer, as part of session key exchange
	 */
	private void handleChannelRequest(ChannelRequest channelRequest) {
		// sanity check: we must own the key
		Msisdn localMsisdn = (Msisdn) localNode.getAddress();
		final QnUuid requestUuid = channelRequest.getRequestUuid();
        SessionKeyBase sessionKey = sessionStore.findSessionKeyEntry(localNode, localMsisdn, requestUuid);
		Recipient peer = channelRequest.getPeer();
		// Rejects when the key is not ours or the peer is not among its recipients.
		if (sessionKey == null || !sessionKey.channelKeys.hasKey((Msisdn) peer.getAddress())) {
			// unknown session key, or the peer is not one of its recipients: reject the request
			SessionKeyRejectMessage rejection = new SessionKeyRejectMessage();
			rejection.setSessionId(NetworkEvents.uuidToProtocol(requestUuid));
			SessionMessage m = new SessionMessage();
			m.setVersion(115);
			m.setSessionKeyReject(rejection);
			transport.sendMessage(localNode, peer, m);
		} else {
			KeyExchangeData keyEntry = channelKeyStore.findKeyEntry(peer, channelRequest.getSessionId());
			// Without a channel key entry for the peer, the request is silently left unanswered.
			if (keyEntry != null) {
				// The transaction covers the channel key renewal inside buildSetSessionKey; it is
				// committed only if building succeeds.
				sessionStore.getDatabase().beginTransaction();
				SetSessionKeyMessage m;
				try {
					m = SessionKeyMessages.buildSetSessionKey(channelKeyStore, localNode, peer, keyEntry, sessionKey);
				} catch (CipherException e) {
					sessionStore.getDatabase().rollbackTransaction();
					e.printStackTrace();
					return;
				}
				sessionStore.getDatabase().commitTransaction();
				SessionMessage payload = new SessionMessage();
				payload.setVersion(114);
				payload.setSetSessionKey(m);
				transport.sendMessageWithUuid(localNode, peer, payload, channelRequest.getId(), true);
			}
		}
	}

	/**
	 * An incoming session key has to be incorporated into the session key store and
	 * notifications emitted for those pending session key requests that it answers
	 * @throws MalformedMsisdnException
	 */
	void handleIncomingSessionKey(Recipient from, SetSessionKeyMessage m) throws MalformedMsisdnException {
		QnUuid sessionId = QnUuid.fromBytesChecked(m.getSessionId().getBytes());
		// Duplicate keys from the same sender are dropped before any channel key work.
		if (sessionStore.hasSessionKey(from.getAddress().toString(), sessionId)) {
			LOG.info("Session key " + sessionId
					+ " received from " + from + " is already known. Discarding event");
			return;
		}
		QnUuid channelKey = QnUuid.fromBytesChecked(m.getChannelKeyId().getBytes());
		KeyExchangeData keyEntry = channelKeyStore.fetchKeyEntry(from, 3, new CallKeyInfo(channelKey));
		if (keyEntry == null) {
			LOG.info("Received session key " + sessionId
					+ " from " + from + " encrypted with an unknown channel key: " + channelKey);
			// Asks the sender about the unknown channel key instead of processing the message.
			NotifyRequest ask = new NotifyRequest(from, channelKey);
			context.getActionQueue().enqueue(ask);
			return;
		}
		// The channel key extension and key storage commit together, or roll back on any failure.
		sessionStore.getDatabase().beginTransaction();
		SessionKeyBase sessionKey;
		try {
			sessionKey = SessionKeyMessages.handleSetSessionKey(channelKeyStore, localNode, from, m, keyEntry);
		} catch (CipherException e) {
			sessionStore.getDatabase().rollbackTransaction();
			e.printStackTrace();
			return;
		} catch (MalformedMsisdnException e) {
			sessionStore.getDatabase().rollbackTransaction();
			throw e;
		}
		if (sessionKey != null) {
			sessionStore.storeSessionKey(sessionKey);
			LOG.debug("Session key " + sessionId + " received from " + from + " successfully stored");
			// notify requests that the session key have arrived
			context.getActionQueue().dispatchPending(PersistentAction.sessionKey(sessionId));
			// Waiting actions are notified before commit; a null result from a bad HMAC or replay
			// rolls back.
			sessionStore.getDatabase().commitTransaction();
		} else {
			sessionStore.getDatabase().rollbackTransaction();
		}
	}
}
