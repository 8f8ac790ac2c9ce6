/*
 * Chat session entry holding a text body, used for both outgoing and received messages. isOpen
 * reports whether text is set, and isSameAs adds text equality to the base comparison. duplicate
 * copies the text, plus the base state through copyTo, into a new record of the same kind and
 * conversation.
 */
package com.evralin.chat.factory;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.sync.StoredItem;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.ObjectSet;

import java.util.Date;
import java.util.Hashtable;

public class TextMessage extends ChatSession {

	public String text;

	public TextMessage(ChatEntryType type, ConversationId key) {
		super(type, key);
	}

	public TextMessage(ChatEntryType type, ConversationId key,
			String text, Msisdn remote, Date time, Hashtable participants,
			ObjectSet failedparticipants, StoredItem previous, boolean visible,boolean notified) {
		super(type, key, remote, time, participants,
				failedparticipants, previous, visible,notified);
		this.text = text;
	}

	/**
	 * buildTextMessage calls this with the conversation and the current date, so a new outgoing
	 * entry gets its body and start time in one call.
	 */
	public void updateText(String text, Recipient recipient, Date time) {
		this.text = text;
		super.begin(recipient, time);
	}

	public boolean isOpen() {
		return text != null;
	}

	public boolean isSameAs(Object o) {

		// Texts match when both are null or both hold the same characters.
		return o instanceof TextMessage
				&& (text == null ? ((TextMessage) o).text == null
						: text.equals(((TextMessage) o).text))
				&& super.isSameAs(o);
	}

	/**
	 * The copy keeps the text this entry had when duplicated, and onRemove publishes such a copy
	 * rather than the live entry.
	 */
	public ChatSession duplicate() {
		TextMessage m = new TextMessage(kind, conversation);
		m.text = text;
		copyTo(m);
		return m;
	}

	public String toString() {
		return new StringBuffer().append("Message \"").append(text).append(
				"\" ").append(super.toString()).toString();
	}

	public String getMessage() {
		return text;
	}

	protected MessageStatus getDefaultState() {
		// SMS entries (READ kind) default to DELIVERED, others to ACKNOWLEDGED.
		return isInvitation() ? MessageStatus.DELIVERED
				: MessageStatus.ACKNOWLEDGED;
	}
}
