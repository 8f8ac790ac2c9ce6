/*
 * Routes message events to a TextMessageHandler: flags go to configure, UUIDs to tryUnsubscribe
 * with true, text to queueText, and enabled changes to setEnabled. Unlike AbstractMessageListener,
 * it runs no access check before queuing text, because SendTextTask does that later.
 */
package com.evralin.chat.factory;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class TextMessageListener extends BaseEventListener implements MessageEventVisitor {

	private final TextMessageHandler handler;

	public TextMessageListener(TextMessageHandler handler, EventSource2 source) {
		super(source);
		this.handler = handler;
	}

	public void visitFlags(FlagsChangedEvent evt) {
		TextMessageHandler.applyFlags(handler, evt.visible, evt.broadcast);
	}

	public void visitUuid(UuidEvent evt) {
		handler.tryUnsubscribe(evt.uuid, true);
	}

	public void visitText(TextEvent evt) {
		handler.queueText(evt.text);
	}

	public void visitEnabled(EnabledChangedEvent evt) {

		TextMessageHandler.setFlag(handler, evt.enabled);
	}
}
