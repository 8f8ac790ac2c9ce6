package com.evralin.chat.factory;

import com.evralin.chat.persistent.MessageReceiver;
import com.evralin.events.EventSender;
import com.evralin.utils.QnUuid;

/**
 * Sends message events to the receiver it connects itself to in the constructor, so every send
 * reaches that target.
 */
public class MessageRequestSender extends EventSender {

	public MessageRequestSender(MessageReceiver target) {
		// Connects before any send can happen; the sender must be attached for events to arrive.
		target.connect(this);
	}

	public void sendText(String value) {
		send(new TextEvent(value));
	}

	public void sendUuid(QnUuid uuid) {
		send(new UuidEvent(uuid));
	}

	public void sendEnabled(boolean value) {
		send(new EnabledChangedEvent(value));
	}

	public void sendFlags(boolean visible, boolean broadcast) {
		send(new FlagsChangedEvent(visible, broadcast));
	}
}
