/*
 * State event marking the start of processing for a conversation. It is fired before a text is
 * sent and when a queued text task passes its access check.
 */
package com.evralin.chat.factory;

import com.evralin.recipient.ConversationId;

public final class ProcessingStartedEvent extends MessageStateEvent {

	public ProcessingStartedEvent(ConversationId sk) {
		super(sk);
	}

	public void accept(MessageStateVisitor v) {
		v.visitProcessingStarted(this);
	}
}
