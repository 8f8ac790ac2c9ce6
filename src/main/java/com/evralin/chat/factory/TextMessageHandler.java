/*
 * Subscription-based handler for plain text entries. It encodes outgoing text as UTF-8 into
 * protocol notifications, decodes incoming payloads back into TextMessage records, and reacts to
 * message events through the TextMessageListener that getTarget exposes. queueText hands a
 * SendTextTask to the owner's event monitor under this handler's sequence and fires
 * processing-finished. The task checks access, builds and registers the entry, and fires
 * processing-started. Removing an entry fires a MessageUpdatedEvent carrying a copy before the
 * base removal runs.
 */
package com.evralin.chat.factory;

import com.evralin.channel.payload.ChannelTextMessage;
import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.persistent.AbstractSubscription;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.MessageReceiver;
import com.evralin.debug.assertions.Assertions;
import com.evralin.events.Event;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.strings.LocalizedStrings;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class TextMessageHandler extends AbstractSubscription implements
		MessageReceiver {

	private TextMessageListener listener2;

	public TextMessageHandler(ApplicationContext context, Conversation owner,
			ChatEntryType displayType) {
		super(context, owner, displayType);
		this.listener2 = new TextMessageListener(this, context.getThread());
	}

	protected CallEventMessage buildMessage(ChatSession session,
			Msisdn target) {
		// The same UTF-8 bytes go into the notification payload and into the ChannelTextMessage
		// attached to it, so both carry identical text.
		CallEventMessage m = super.buildNotification(session.getTimestamp(), session
				.getId(), target);
		m.setPayload(encodeUtf8(((TextMessage) session).text));

		ChannelTextMessage ctm = new ChannelTextMessage();
		ctm.setText(m.getPayload());
		NetworkEvents.attachPayload(m, ctm);
		return m;
	}

	/**
	 * Each entry uses this handler's host kind and is keyed by the owner's session. It is
	 * registered under its id before being returned, so the id is already known to the
	 * subscription when SendTextTask reports it.
	 */
	TextMessage buildTextMessage(String text) {
		TextMessage message = new TextMessage(host, owner.getSession());
		message.updateText(text, getConversation(), new Date());

		registerEntry(message.getId(), getConversation(), message);

		return message;
	}

	/**
	 * UTF-8 support is required on every Java platform, so the catch only converts the checked
	 * exception; a null text throws NullPointerException.
	 */
	public static byte[] encodeUtf8(String text) {
		try {
			return text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RuntimeException(
					"Encoding UTF-8 not supported by platform.");
		}
	}

	public static String decodeUtf8(byte[] content) {
		try {
			return new String(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			throw new RuntimeException(
					"Encoding UTF-8 not supported by platform.");
		}
	}

	public void queueText(String text) {
		// Whether the task runs now or later is decided by sendOrRun.
		owner.getEventMonitor().sendOrRun(getSequence(),
				new SendTextTask(this, text));
		// The finished event is fired whether or not the task's access check later succeeds.
		fire(new ProcessingFinishedEvent(owner.getSession()));
	}

	protected void applyMessage(ChatSession s, CallEventMessage message) throws MalformedMsisdnException {
		// The payload must be non-null before decoding, because the String constructor cannot
		// decode a null array.
		Connection.requireMemberNonNull(message, "message", message.getPayload()); //$NON-NLS-1$
		((TextMessage) s).text = decodeUtf8(message.getPayload());
	}

	public Event getTarget() {
		return listener2;
	}

	public void onRemove(ChatSession s) {
		// A duplicate, not the live entry, is published, and it fires before super.onRemove runs.
		fire(new MessageUpdatedEvent((TextMessage) s.duplicate()));
		super.onRemove(s);
	}

	protected ChatSession createEntry() {

		return new TextMessage(host, owner.getSession());
	}

	protected String getEntryName() {

		return LocalizedStrings.getEntryMessage();
	}

	public void receive(Recipient source, Date date, SnapshotMessage shdr, SessionMessage tlm, byte[] payload) {
		// Packets delivered through this entry point are never processed here; the assertion
		// always fails.
		Assertions.assertTrue("not implemented", false);
	}

	static Conversation getContext(TextMessageHandler handler) {
		return handler.owner;
	}

	static void applyFlags(TextMessageHandler handler, boolean visible, boolean broadcast) {
		handler.configure(visible, broadcast);
	}

	/**
	 * Returns the value passed in, after enabling or disabling the handler with it.
	 */
	static boolean setFlag(TextMessageHandler handler, boolean value) {
		handler.setEnabled(value);
		return value;
	}

	static boolean canAccess(TextMessageHandler handler, Msisdn[] participants, boolean visible) {
		return handler.checkAccess(participants, visible);
	}

	static Conversation getHandlerContext(TextMessageHandler handler) {
		return handler.owner;
	}
}
