/*
 * Runs a per-conversation key exchange over category 9 call events. The initiator's requestNewKey
 * sends type 6 carrying deriveSecret. handleExchangeStart on the other side stores that as the
 * peer hash and answers with a type 2 event holding its public value. Each side's handleAgreeEvent
 * completes the agreement with the received payload: the initiator replies with its own public
 * value as type 2, the responder with type 4, which handleReachedEvent acknowledges. Type 3
 * carries errors and type 8 resets the peer. attachPeer must set the exchange store before events
 * are handled.
 */
package com.evralin.keyexchange;

import com.evralin.engine2.ConversationSettings;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.capability.CapabilityManager;
import com.evralin.chat.persistent.ChatEntry;
import com.evralin.chat.persistent.ChatSessionBase;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.RoomSession;
import com.evralin.keyagreement.KeyAgreementException;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.keyagreement.KeyExchangeSession;
import com.evralin.keyagreement.SmsKeyDeriver;
import com.evralin.events.Event;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.CallEventMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.SasCalculator;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.utils.Arrays;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;
import com.evralin.utils.TaskTimer;
import com.evralin.utils.logger.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class KeyExchangeHandler extends ChatSessionBase implements RoomSession {
	private static final Logger logger = Logger.getClassLogger(KeyExchangeHandler.class);
	/**
	 * Maps an exchange UUID to its timeout timer; only purpose 2 exchanges get one, and
	 * ExchangeTimeoutTask removes its own entry when it fires.
	 */
	private final Hashtable pendingTimeouts = new Hashtable();

	private final ChatEntry session;
	private final ConversationSettings executor;
	private final CapabilityManager capabilityManager;
	/**
	 * Null until attachPeer runs; disconnect checks for null, while the event handlers expect it
	 * set.
	 */
	private ExchangeStorage store;

	/**
	 * These static accessors give the package's task and callback classes access to this handler's
	 * state; getTransport returns the inherited owner.
	 */
	static Conversation getTransport(KeyExchangeHandler handler) {
		return handler.owner;
	}

	static ExchangeStorage getStore(KeyExchangeHandler handler) {
		return handler.store;
	}

	static ChatEntry getSession(KeyExchangeHandler handler) {
		return handler.session;
	}

	static KeyAgreementManager getAgreementStore(KeyExchangeHandler handler) {
		return handler.getAgreements();
	}

	static Hashtable getPendingTimeouts(KeyExchangeHandler handler) {
		return handler.pendingTimeouts;
	}

	KeyExchangeHandler(ChatEntry cookie) {
		super(cookie);

		session = cookie;
		executor = session.getSettings();
		capabilityManager = session.getFileTransfers();
		store = null;
	}

	@Override
	public Event getTarget() {
		return null;
	}

	@Override
	public void disconnect() {
		// Cancels every pending exchange timeout, then flushes the store if one was attached.
		Enumeration it = pendingTimeouts.elements();

		while (it.hasMoreElements()) {
			TaskTimer timer = (TaskTimer) it.nextElement();
			timer.cancel();
		}

		if (store != null) {
			store.flush();
		}
	}

	@Override
	public void unregister() {
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public void applyUpdate(CallRecordSink update) {
	}

	private KeyAgreementManager2 getSettingsStore() {
		return session.getConversationStore();
	}

	private KeyAgreementManager getAgreements() {
		return (KeyAgreementManager) session.getEntryStore();
	}

	public void attachPeer(Msisdn peer) {
		store = getAgreements().getExchangeHandler(peer);
	}

	@Override
	public void applyEvent(QnUuid eventId, CallEventMessage incomingEvent) throws MalformedMsisdnException {
		// Every event needs a source; every type except 8 also needs the exchange UUID in the
		// avatar field.
		Connection.requireMemberNonNull(incomingEvent, "eventsource", incomingEvent.getSource());

		if (incomingEvent.getEventType() != 8) {
			Connection.requireMemberNonNull(incomingEvent, "keyuuid", incomingEvent.getAvatar());
		}

		// Type 2 events for exchanges this side answered are handled inline and completed at once.
		// Everything else, including initiator-side type 2 events, goes through runOnExecutor
		// wrapped in AgreementEventTask.
		if (incomingEvent.getEventType() == 2) {
			// agree events for exchanges we did not initiate are handled directly
			QnUuid exchangeId = QnUuid.fromBytesChecked(incomingEvent.getAvatar());
			KeyExchangeSession exchange = store.findExchange(incomingEvent.getPurpose(), exchangeId);

			if (exchange != null && !exchange.isInitiator()) {
				handleAgreementMessage(incomingEvent);
				owner.completeEvent(eventId);

				return;
			}
		}

		// AgreementEventTask completes the event after handling, whether it runs now or later on
		// the executor.
		runOnExecutor(executor, incomingEvent.getPurpose(), new AgreementEventTask(this, incomingEvent, eventId));
	}

	public void handleAgreementMessage(CallEventMessage message) {
		Msisdn source;

		try {
			source = NetworkEvents.msisdnFromProtocol(message.getSource());
		}
		catch (MalformedMsisdnException ignored) {
			logger.warn("Fast key agreement message with invalid source (" + message.getSource().getName() + ") discarded");

			return;
		}

		// ignore key exchange messages from ourselves
		if (source.equals(owner.getLocalUser())) {
			return;
		}

		try {
			// Only the agree, error and exchange-start handlers throw MalformedMsisdnException,
			// which is logged below; unknown types are only logged.
			switch (message.getEventType()) {
			case 2:
				handleAgreeEvent(message);

				break;

			case 3:
				handleErrorEvent(message);

				break;

			case 4:
				handleReachedEvent(message);

				break;

			case 6:
				handleExchangeStart(message);

				break;

			case 8:
				// Type 8 resets keys for the message's source, not for the session's other
				// participant.
				resetPeer(source);

				break;

			default:
				logger.warn("Unexpected key exchange event type: " + message.getEventType());
			}
		}
		catch (MalformedMsisdnException ex) {
			logger.warn("Fast key agreement message invalid, discarded.");
		}
	}

	/**
	 * Request generation of a new session key.
	 */
	public void requestNewKey(int purpose) {
		Msisdn participant = session.getOtherParticipant();

		// Purpose 1 asks the settings store how many keys are needed and every other purpose asks
		// the agreement manager; a result of zero or less stops the request.
		if ((purpose == 1 && getSettingsStore().keysNeeded(purpose, participant) <= 0) ||
				(purpose != 1 && getAgreements().keysNeeded(purpose, participant) <= 0)) {
			logger.debug("A new key with purpose " + purpose + " is no longer necessary for " +
					participant + ". Do not request new exchange");

			return;
		}

		try {
			// Created as initiator with a fresh UUID; the timeout is armed before the message is
			// sent.
			KeyExchangeSession exchange = new KeyExchangeSession(session.getKeyAgreementSettings(), QnUuid.getInstance(), true, purpose);
			startTimeout(exchange);

			logger.debug(getLocalJid() + " requesting new key exchange with " + participant +
					",  UUID " + exchange.getUuid() + ", purpose: " + purpose);

			CallEventMessage message = new CallEventMessage();
			message.setCategory(9);
			message.setEventType(6);
			message.setPurpose(purpose);
			message.setAvatar(exchange.getUuid().toByteArray());
			// The initiator sends deriveSecret rather than its public value. The responder stores
			// it as the peer hash, and the public value follows later in handleAgreeEvent.
			message.setPayload(exchange.deriveSecret());
			message.setSender(NetworkEvents.msisdnToProtocol(session.getOtherParticipant()));

			QnUuid id = owner.send(message);

			session.finishEntry(purpose);

			// Purpose 2 exchanges are stored at once through onAck instead of waiting for a
			// response. Other purposes register the callback under the sent message's id.
			if (purpose == 2) {
				new ExchangeCallback(this, exchange).onAck();
			}
			else {
				owner.getExecutor().register(id, new ExchangeCallback(this, exchange));
			}
		}
		catch (KeyAgreementException ex) {
			ex.printStackTrace();
		}
	}

	private void handleExchangeStart(CallEventMessage message) throws MalformedMsisdnException {
		QnUuid uuid = QnUuid.fromBytesChecked(message.getAvatar());
		int purpose = message.getPurpose();

		// Purpose 1 is refused with error code 6 when the local default capabilities have SMS
		// disabled.
		if (purpose == 1 && !capabilityManager.getDefaultCapabilities().isSmsEnabled()) {
			sendError(uuid, purpose, 6);
		}
		else {
			KeyExchangeSession exchange = null;

			try {
				exchange = new KeyExchangeSession(session.getKeyAgreementSettings(), uuid, false, purpose);

				Connection.requireMemberNonNull(message, "payload", message.getPayload());

				exchange.setPeerHash(message.getPayload());
				startTimeout(exchange);
			}
			catch (KeyAgreementException e) {
				sendError(uuid, purpose, e.getError());

				// exchange is still null when the KeyExchangeSession constructor threw, so only
				// later failures trigger a removal.
				if (exchange != null) {
					store.removeExchange(purpose, exchange.getUuid());
				}

				return;
			}

			// Replies with this side's public value in a type 2 event under the initiator's UUID.
			QnUuid id = sendPayload(exchange.getUuid(), purpose, exchange.getPublicValue());

			session.finishEntry(purpose);

			if (purpose == 2) {
				new ExchangeCallback(this, exchange).onAck();
			}
			else {
				owner.getExecutor().register(id, new ExchangeCallback(this, exchange));
			}
		}
	}

	private QnUuid sendPayload(QnUuid uuid, int purpose, byte[] payload) {
		CallEventMessage reply = new CallEventMessage();

		reply.setCategory(9);
		reply.setEventType(2);
		reply.setAvatar(uuid.toByteArray());
		reply.setPayload(payload);
		reply.setPurpose(purpose);
		reply.setSender(NetworkEvents.msisdnToProtocol(session.getOtherParticipant()));

		return owner.send(reply);
	}

	/**
	 * Reports the failure to the chat entry with code 3 before sending the peer the actual error
	 * code.
	 */
	private void sendError(QnUuid uuid, int purpose, int errorCode) {
		CallKeyInfo key = new CallKeyInfo(uuid);
		session.removeEntryUpdate(purpose, key, 3);

		CallEventMessage msg = new CallEventMessage();
		msg.setCategory(9);
		msg.setEventType(3);
		msg.setAvatar(uuid.toByteArray());
		msg.setFailureReason(errorCode);
		msg.setPurpose(purpose);
		msg.setSender(NetworkEvents.msisdnToProtocol(session.getOtherParticipant()));
		owner.send(msg);
	}

	/**
	 * Only purpose 2 exchanges get a 30000 ms timeout; no other purpose is expired by this
	 * handler.
	 */
	private void startTimeout(KeyExchangeSession exchange) {
		int purpose = exchange.getPurpose();

		if (purpose == 2) {
			TaskTimer timeout = TaskTimer.startDelayed(30000, new ExchangeTimeoutTask(this, exchange, purpose),
					executor);

			pendingTimeouts.put(exchange.getUuid(), timeout);
		}
	}

	private void handleAgreeEvent(CallEventMessage incomingEvent) throws MalformedMsisdnException {
		QnUuid uuid = QnUuid.fromBytesChecked(incomingEvent.getAvatar());
		KeyExchangeSession exchange = store.findExchange(incomingEvent.getPurpose(), uuid);

		if (exchange != null) {
			// Read before completeAgreement runs, and sent afterwards by the initiator.
			byte[] publicValue = exchange.getPublicValue();

			// calculate shared secret
			try {
				exchange.completeAgreement(incomingEvent.getPayload());
			}
			catch (KeyAgreementException e) {
				sendError(uuid, exchange.getPurpose(), e.getError());
				store.removeExchange(exchange.getPurpose(), exchange.getUuid());

				return;
			}

			// send reply
			QnUuid id;

			// The initiator now sends its public value in a type 2 event, and the responder
			// confirms with type 4.
			if (exchange.isInitiator()) {
				id = sendPayload(exchange.getUuid(), exchange.getPurpose(), publicValue);
			}
			else {
				CallEventMessage callEvent = new CallEventMessage();

				callEvent.setCategory(9);
				callEvent.setEventType(4);
				callEvent.setAvatar(exchange.getUuid().toByteArray());
				callEvent.setPurpose(exchange.getPurpose());
				callEvent.setSender(NetworkEvents.msisdnToProtocol(session.getOtherParticipant()));
				id = owner.send(callEvent);
			}

			// When finishExchange returns true the session is removed. Otherwise it stays for the
			// peer's next event, saved at once for purpose 2 or through the response callback for
			// others.
			if (finishExchange(exchange, true)) {
				store.removeExchange(exchange.getPurpose(), exchange.getUuid());
			}
			else if (exchange.getPurpose() == 2) {
				new ExchangeCallback(this, exchange).onAck();
			}
			else {
				owner.getExecutor().register(id, new ExchangeCallback(this, exchange));
			}
		}
		else {
			logger.warn("Received key exchange agree event for unknown exchange from " +
					incomingEvent.getSource().getName() + ", discarding: " + uuid);
		}
	}

	private void handleReachedEvent(CallEventMessage incomingEvent) {
		QnUuid uuid;

		try {
			// A malformed UUID is logged and dropped instead of throwing.
			uuid = QnUuid.fromBytes(incomingEvent.getAvatar());
		}
		catch (MalformedUuidException ex) {
			logger.warn("Cannot decode UUID: " + Arrays.toString(incomingEvent.getAvatar()));

			return;
		}

		KeyExchangeSession exchange = store.findExchange(incomingEvent.getPurpose(), uuid);

		if (exchange != null) {
			try {
				exchange.acknowledge();
			}
			catch (KeyAgreementException e) {
				sendError(uuid, exchange.getPurpose(), e.getError());
				store.removeExchange(exchange.getPurpose(), exchange.getUuid());

				return;
			}

			finishExchange(exchange, false);
			store.removeExchange(exchange.getPurpose(), exchange.getUuid());
		}
		else {
			logger.debug("Received key exchange reached event for unknown exchange of type " +
					incomingEvent.getPurpose() + ", try to mark DB: " + uuid);

			// With no stored session, the UUID is handed to the settings store's
			// markKeyAcknowledged for this purpose.
			getSettingsStore().markKeyAcknowledged(new Recipient(session.getOtherParticipant()),
					incomingEvent.getPurpose(), CallKeyInfo.fromBytes(uuid.toByteArray()));
		}
	}

	private void handleErrorEvent(CallEventMessage incomingEvent) throws MalformedMsisdnException {
		QnUuid uuid = QnUuid.fromBytesChecked(incomingEvent.getAvatar());
		int purpose = incomingEvent.getPurpose();

		KeyExchangeSession exchange = store.findExchange(purpose, uuid);
		if (exchange != null) {
			// An exchange already in error stays in the store and is not reported again.
			if (!exchange.isError()) {
				exchange.fail();
				store.removeExchange(purpose, uuid);
				session.removeEntryUpdate(purpose, new CallKeyInfo(uuid), incomingEvent.getFailureReason());
			}
		}
		else {
			logger.warn("Received key exchange error event for unknown exchange from " +
					incomingEvent.getSource().getName() + ", discarding: " + uuid);
		}
	}

	private boolean finishExchange(KeyExchangeSession exchange, boolean isRemote) {
		boolean complete;

		// Purpose 1 always completes: it marks the remote peer SMS-capable if needed, derives four
		// 32-byte buffers and passes them to the settings store.
		if (exchange.getPurpose() == 1) {
			Msisdn remotePeer = owner.getOtherParticipant();

			if (!capabilityManager.appliedCapabilitiesFor(remotePeer).isSmsEnabled()) {
				capabilityManager.addCapability(remotePeer, "SMS");
			}

			byte[] keyMaterial = new byte[32], enc1 = new byte[32], enc2 = new byte[32], auth1 = new byte[32];

			// isSecure selects SmsKeyDeriver; otherwise LegacyKeyDeriver fills the same buffers.
			if (session.getKeyAgreementSettings().isSecure()) {
				SmsKeyDeriver.deriveSessionKeys(exchange.isInitiator(), owner.getLocalUserProfile(),
						new Recipient(owner.getOtherParticipant()), exchange.getPublicValue(), exchange.getPeerProof(),
						exchange.getSharedKey(), exchange.getPurpose(), null, keyMaterial, enc1, enc2, auth1, null,
						null);
			}
			else {
				// fallback to legacy algorithm
				LegacyKeyDeriver.deriveChatKeys(owner, exchange.getSharedKey(), keyMaterial, enc1, enc2, auth1);
			}

			// secondary is false only when the initiator finishes from a remote agree event; a
			// responder, or a finish from a reached event, is secondary.
			boolean secondary = !exchange.isInitiator() || !isRemote;

			getSettingsStore().onKeyAgreed(new Date(), new Recipient(remotePeer),
					1, CallKeyInfo.fromBytes(exchange.getUuid().toByteArray()),
					enc1, keyMaterial, auth1, enc2, null, secondary);
			complete = true;
		}
		else {
			boolean secondaryResponder = session.getKeyAgreementSettings().isServer();

			// The responder always derives keys; the initiator derives only when isRemote differs
			// from isServer. For example, a non-server initiator derives on the agree event (true
			// against false) and returns false on the later reached event, while a server
			// initiator does the reverse. Purposes other than 3 and 2 never derive here.
			if (!(exchange.isInitiator() && (!isRemote || secondaryResponder) && (isRemote || !secondaryResponder))
					&& (exchange.getPurpose() == 3 || exchange.getPurpose() == 2)) {
				byte[] keyMaterial = new byte[32], enc1 = new byte[32], enc2 = new byte[32];
				// Authentication keys in this branch are 16 bytes; the others are 32.
				byte[] auth1 = new byte[16], auth2 = new byte[16];
				byte[] sasSeed = new byte[32];
				SasCalculator sas = new SasCalculator(SecuritySettings.currentMinLevel());
				Recipient user = owner.getLocalUserProfile();
				Recipient peer = new Recipient(owner.getOtherParticipant());

				byte[] sasBytes;

				if (session.getKeyAgreementSettings().isSecure()) {
					boolean initiator = exchange.isInitiator();

					SmsKeyDeriver.deriveSessionKeysLegacy(initiator, user, peer, exchange.getPublicValue(),
							exchange.getPeerProof(), exchange.getSharedKey(), exchange.getPurpose(), null, auth1, auth2,
							keyMaterial, enc1, enc2, sasSeed, null);
					sasBytes = sas.calculate(initiator, user, peer, sasSeed);
				}
				else {
					LegacyKeyDeriver.deriveLegacy(owner, exchange.getSharedKey(), auth1, auth2, keyMaterial, enc1, enc2);
					sasBytes = sas.computeLegacySas(user, peer, exchange.getSharedKey());
				}

				// Only a 4-byte SAS is accepted. Any other length fails the exchange with code 3
				// yet still returns true, so the caller removes it.
				if (sasBytes.length != 4) {
					logger.warn("SAS length is invalid, not accepting key");
					exchange.fail();
					session.removeEntryUpdate(exchange.getPurpose(), new CallKeyInfo(exchange.getUuid()), 3);

					complete = true;
				}
				else {
					String sasText = Arrays.toHexWithSeparator(sasBytes, ' ');

					CallKeys keys = new CallKeys(exchange.getPurpose(), new CallKeyInfo(exchange.getUuid()), enc2,
							enc1, keyMaterial, sasText, auth1, auth2, session.getKeyAgreementSettings().getTiming());

					// Purpose 2 keys also carry the raw shared key, this side's public value and
					// the peer proof.
					if (exchange.getPurpose() == 2) {
						keys.keyMaterial = exchange.getSharedKey();
						keys.publicValue = exchange.getPublicValue();
						keys.secret = exchange.getPeerProof();
					}

					session.storeEntryUpdate(exchange.getPurpose(), keys);
					complete = true;
				}
			}
			else {
				complete = false;
			}
		}

		return complete;
	}

	/**
	 * Purposes 1 and 3 are queued on the executor; every other purpose runs synchronously on the
	 * caller's thread.
	 */
	public static void runOnExecutor(ConversationSettings executor, int purpose, Runnable task) {
		if (purpose == 1 || purpose == 3) {
			executor.submit(task);
		}
		else {
			task.run();
		}
	}

	/**
	 * Clears the peer's keys in both the settings store and the agreement manager.
	 */
	private void resetPeer(Msisdn source) {
		getSettingsStore().forgetKeys(source);

		getAgreements().resetPeer(source);
	}

}
