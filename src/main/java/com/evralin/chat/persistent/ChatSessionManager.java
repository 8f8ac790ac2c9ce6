/*
 * Drives key-exchange-dependent delivery of `ChatSession`s, using `roster` to check whether a
 * participant has an entry for the router's current sequence and `router` to send, update states
 * and remove sessions. Participants without an entry are marked as awaiting keys and retried later
 * by `flushPending`, `notifyPresence` or `onMessage`. Each public callback except `sendMessage`
 * and `deliverToAll` first ignores events whose sequence differs from `router.getSequence2()`.
 */
package com.evralin.chat.persistent;

import com.evralin.chat.factory.MessageHandler;
import com.evralin.keyexchange.CallKeyInfo;
import com.evralin.keyexchange.KeyAgreementManager;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.CallEventMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnUuid;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class ChatSessionManager {

	private GroupProtocolListener router;
	private ChatEntry roster;
	private KeyAgreementManager tracker;
	private MessageHandler policy;
	
	public ChatSessionManager(GroupProtocolListener router, 
			ChatEntry roster, MessageHandler policy) {
		this.router = router;
		this.roster = roster;
		this.policy = policy;
		// Tracker stays null unless the key agreement is a KeyAgreementManager, yet notifyPresence
		// uses it without a check.
		if (roster.getEntryStore() instanceof KeyAgreementManager) {
			tracker = 
				(KeyAgreementManager) roster.getEntryStore();
		}
	}
	
	/**
	 * Participants with an entry are handed to the router right away; the rest are marked as
	 * awaiting keys and the roster is asked to act on their entry status.
	 */
	public void deliverToAll(ChatSession session) {
		Msisdn[] participants = roster.getOtherParticipants();
		for(int j = 0; j < participants.length; j++) {
			Msisdn currentParticipant = participants[j];
			if (roster.hasEntry(router.getSequence2(), 
					currentParticipant)) {
				router.onParticipantLeft(session, 
						currentParticipant);
			} else {
				recordDelivery(session, currentParticipant);
				roster.handleEntryStatus(router.getSequence2(), 
						currentParticipant);
			}
		}
	}
	
	/**
	 * Acts only if the participant still awaits keys and now has an entry; otherwise the session
	 * is left as it is for a later retry.
	 */
	private void retryDelivery(ChatSession session, Msisdn participant) {
		if (!session.stateOf(participant).isAwaitingKeys()) 
			return;
		
		if (roster.hasEntry(router.getSequence2(), participant)) {
			router.onParticipantLeft(session, participant);
		}
	}
	
	public void sendMessage(int sequenceNumber, QnUuid id, ChatSession session) {
		Msisdn target = session.getParticipant();
		if (roster.hasEntry(router.getSequence2(), target)) {
			router.onParticipantJoined(sequenceNumber, id, session, 
					target);
		} else {
			roster.handleEntryStatus(router.getSequence2(), target);
		}
	}
	
	/**
	 * Resends only to targets that have an entry and have not yet acknowledged the session.
	 */
	private void resendIfUnread(int sequenceNumber, ChatSession session, 
			Msisdn target) {
		if (roster.hasEntry(router.getSequence2(), target) && 
				!session.isAcknowledged(target)) {
			router.onParticipantJoined(sequenceNumber, session.getId(), 
					session, target);
		}
	}
	
	/**
	 * With a pending key agreement for the target, it is marked `WAITING_FOR_KEYS`; otherwise it
	 * is marked `REQUESTING_KEYS`. Either way the session is then passed to `onRemove`.
	 */
	private void recordDelivery(ChatSession session, Msisdn target) {
		if (tracker != null && tracker.hasPending(router.getSequence2(), target)) {
			router.setRecipientState(session, target, MessageStatus.WAITING_FOR_KEYS, new Date());
		} else {
			router.setRecipientState(session, target, MessageStatus.REQUESTING_KEYS, new Date());
		}
		router.onRemove(session);
	}
	
	/**
	 * Every open, locally owned session whose target is not yet `SENT` is moved back to
	 * `WAITING_FOR_KEYS` through `applyState`.
	 */
	public void withdraw(Msisdn target, int sequence) {
		if (sequence != router.getSequence2()) return;
		
		Enumeration enumeration = router.getEntries().elements();
		while (enumeration.hasMoreElements()) {
			ChatSession session = (ChatSession) enumeration.nextElement();
			if (session.isOpen() && session.isOwner(roster.getLocalUser())) {
				if (session.stateOf(target) != MessageStatus.SENT) {
					router.applyState(session, target, MessageStatus.WAITING_FOR_KEYS, new Date());
					router.onRemove(session);
				}
			}
		}
	}
	
	/**
	 * Locally owned open sessions awaiting keys for the target are collected, then retried after
	 * sorting. Sessions sent by the target are resent if it has not acknowledged them.
	 */
	public void flushPending(Msisdn target, int sequence) {
		if (sequence != router.getSequence2()) return;

		//Enumerate entries which want key exchange to be flushed.
		Vector pending = new Vector();
		Enumeration enumeration = router.getEntries().elements();
		while (enumeration.hasMoreElements()) {
			ChatSession session = (ChatSession) enumeration.nextElement();
			if (!session.isOpen()) continue;
			
			if (session.isOwner(roster.getLocalUser())) {
				if (session.stateOf(target).isAwaitingKeys())
					pending.addElement(session);
			} else if (target.equals(session.getSender())) {
				resendIfUnread(9, session, target);
			}
		}
		
		// Ascending payload timestamps, so the oldest waiting session is retried first.
		Arrays.sortVectorWith(pending, new SessionTimeComparator(this));
		
		enumeration = pending.elements();
		while (enumeration.hasMoreElements()) {
			retryDelivery((ChatSession) enumeration.nextElement(), target);
		}
	}
	
	/**
	 * Triggers at most one `retryPending` per call, on the first session whose target still awaits
	 * keys, and only when the policy is exclusive.
	 */
	public void notifyPresence(Msisdn target, int sequence) {
		if (sequence != router.getSequence2()) return;
		
		if (policy.isExclusive()) {
			Enumeration enumeration = router.getEntries().elements();
			while (enumeration.hasMoreElements()) {
				ChatSession session = (ChatSession) enumeration.nextElement();
				if (session.stateOf(target).isAwaitingKeys()) {
					tracker.retryPending(target);
					return;
				}
			}
		}
	}

	public void onMessage(CallEventMessage message, PeerSequence sequence) throws MalformedMsisdnException {
		
		// Sequence 2 messages carry key information for a locally owned session; all other
		// sequences go straight to the router.
		if (sequence.sequence == 2) {
			ChatSession session = (ChatSession) router.getEntries().get(sequence.uuid);
			if (session != null && session.getParticipant() != null && 
					session.getParticipant().equals(roster.getLocalUser())) {
				// The sender is marked as awaiting keys before the key update, so if the update
				// still leaves no entry the session stays in that state for a later
				// `flushPending`.
				recordDelivery(session, NetworkEvents.msisdnFromProtocol(message.getOwner()));
				Msisdn target = NetworkEvents.msisdnFromProtocol(message.getOwner());
				roster.applyEntryUpdate(router.getSequence2(), CallKeyInfo.fromMessage(message), target);
				if (roster.hasEntry(router.getSequence2(), target)) {
					router.onParticipantLeft(session, target);
				}
			}
		} else {
			router.onSequenceReceived(message, sequence);
		}
	}
	
}
