/*
 * Sends message events to a MessageReceiver. The constructor registers this sender with the target
 * through dispatchTo, and each send method fires one event type carrying its arguments.
 */
package com.evralin.chat.factory;

import com.evralin.chat.persistent.MessageReceiver;
import com.evralin.events.EventSender;
import com.evralin.utils.QnUuid;

public class MessageRequestSender extends EventSender {

	public MessageRequestSender(MessageReceiver target) {
		target.dispatchTo(this);
	}

	public void sendText(String value) {
		fire(new TextEvent(value));
	}

	public void sendUuid(QnUuid uuid) {
		fire(new UuidEvent(uuid));
	}

	public void sendEnabled(boolean value) {
		fire(new EnabledChangedEvent(value));
	}

	public void sendFlags(boolean visible, boolean broadcast) {
		fire(new FlagsChangedEvent(visible, broadcast));
	}
}
