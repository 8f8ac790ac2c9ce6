/*
 * Text handler for secure conversations that also acts as a GroupProtocolListener, delegating
 * group protocol work to a ChatSessionManager built over this handler, the conversation and the
 * dispatcher. Outgoing dispatch, state changes, parsed messages, and level, settings and nickname
 * changes go to the manager. The listener methods for participants leaving or joining and for
 * received sequences call the inherited sendUpdate, sendRequest and applyParsed. Because
 * applyParsed is overridden to go to the manager, onSequenceReceived reaches the base parsing
 * through super.
 */
package com.evralin.chat.factory;

import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.persistent.ChatEntry;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.ChatSessionManager;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.GroupProtocolListener;
import com.evralin.network.message.CallEventMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.QnUuid;
import com.evralin.chat.persistent.PeerSequence;

public class SecureTextMessageHandler extends TextMessageHandler implements GroupProtocolListener {

	private ChatSessionManager delegate;

	public SecureTextMessageHandler(ApplicationContext appContext, Conversation conversation, ChatEntryType displayType) {
		super(appContext, conversation, displayType);
		// The cast requires a ChatEntry; any other conversation throws ClassCastException
		// here.
		this.delegate = new ChatSessionManager(this, (ChatEntry) conversation, dispatcher);
	}

	/**
	 * Reports the dispatcher's priority as the sequence value.
	 */
	public int getSequence2() {

		return dispatcher.getPriority();
	}

	public void dispatchEntry(ChatSession session) {
		delegate.deliverToAll(session);
	}

	public void sendStateChange(int newStatus, QnUuid newEntry, ChatSession previousEntry) {
		delegate.sendMessage(newStatus, newEntry, previousEntry);
	}

	public void applyParsed(CallEventMessage message, PeerSequence session) throws MalformedMsisdnException {
		delegate.onMessage(message, session);
	}

	public void onParticipantLeft(ChatSession entry, Msisdn participant) {
		super.sendUpdate(entry, participant);
	}

	/**
	 * This calls the inherited applyParsed directly, because this class's own applyParsed would
	 * hand the message back to the delegate.
	 */
	public void onSequenceReceived(CallEventMessage message,
			PeerSequence session) throws MalformedMsisdnException {
		super.applyParsed(message, session);
	}

	public void onParticipantJoined(int newStatus, QnUuid newEntry, ChatSession previousEntry, Msisdn participant) {
		super.sendRequest(newStatus, newEntry, previousEntry, participant);
	}

	public void onLevelChanged(Msisdn remote, int sequence) {
		delegate.withdraw(remote, sequence);
	}

	public void onSettingsChanged(Msisdn newsender, int newstatus) {
		delegate.flushPending(newsender, newstatus);
	}

	public void onNicknameChanged(Msisdn newsender, int newstatus) {
		delegate.notifyPresence(newsender, newstatus);
	}
}
