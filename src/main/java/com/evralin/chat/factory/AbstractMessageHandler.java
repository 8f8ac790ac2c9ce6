/*
 * Base for chat entries that turn outgoing text into stored TextMessage records and react to
 * message events. The constructor builds an AbstractMessageListener on the application thread, and
 * getTarget exposes it so event senders can reach it. The listener calls back through the
 * package-level static helpers to check access, set the ready flag and read the owning
 * conversation. createTextMessage builds the record and stores it in the conversation, and each
 * subclass decides in sendTextMessage how the record leaves the device.
 */
package com.evralin.chat.factory;

import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.persistent.AbstractChatEntry;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.sync.StoredItem;
import com.evralin.events.Event;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;

import java.util.Date;

public abstract class AbstractMessageHandler extends AbstractChatEntry {

	private final AbstractMessageListener listener;

	public AbstractMessageHandler(ApplicationContext appContext, Conversation owner) {
		super(appContext, owner);
		// The listener keeps this handler as its owner, so events it receives on the application
		// thread drive this object's methods.
		this.listener = new AbstractMessageListener(this, appContext.getThread());
	}

	private void ignoreUuid(QnUuid uuid) {
	}

	public Event getTarget() {
		return listener;
	}

	public void disconnect() {
	}

	public void unregister() {
	}

	protected String getEntryName() {
		return LocalizedStrings.getEntryMessage();
	}

	/**
	 * Builds a record timestamped now and authored by the local user, with a StoredItem payload
	 * made from QnUuid.getInstance() and this entry's conversation, then stores it in the owner
	 * conversation.
	 */
	protected TextMessage createTextMessage(ChatEntryType type, String text) {
		TextMessage message = new TextMessage(type, owner.getSession());
		message.setTimestamp(new Date());
		message.setParticipant(getLocalJid());
		message.setPayload(new StoredItem(QnUuid.getInstance(), getConversation()));
		message.setActive(true);
		message.text = text;

		// With no other participants the loop does nothing, so the stored record carries no
		// per-recipient state.
		Msisdn remote[] = owner.getOtherParticipants();
		for (int i = 0; i < remote.length; i++) {
			// Every remote participant starts in SENDING at the message's own timestamp, so all
			// states share the creation time.
			message.setState(remote[i], MessageStatus.SENDING, message.getTimestamp());
		}
		owner.storeMessage(message);

		return message;
	}

	public abstract void sendTextMessage(String s);

	static void handleUuid(AbstractMessageHandler handler, QnUuid value) {
		handler.ignoreUuid(value);
	}

	static boolean canSend(AbstractMessageHandler handler) {
		return handler.checkAccess();
	}

	/**
	 * Writes the inherited ready flag and returns the value unchanged, so callers can use it
	 * inside an expression.
	 */
	static boolean setFlag(AbstractMessageHandler handler, boolean value) {
		handler.ready = value;
		return value;
	}

	/**
	 * The three context getters all return the same owner conversation.
	 */
	static Conversation getContext(AbstractMessageHandler handler) {
		return handler.owner;
	}

	static Conversation getHandlerContext(AbstractMessageHandler handler) {
		return handler.owner;
	}

	static Conversation getChatContext(AbstractMessageHandler handler) {
		return handler.owner;
	}
}
