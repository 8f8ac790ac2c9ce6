/*
 * State event marking the end of processing for a conversation. It is fired after a text is queued
 * or sent and after UUID handling.
 */
package com.evralin.chat.factory;

import com.evralin.recipient.ConversationId;

public final class ProcessingFinishedEvent extends MessageStateEvent {

	public ProcessingFinishedEvent(ConversationId sk) {
		super(sk);
	}

	public void accept(MessageStateVisitor v) {
		v.visitProcessingFinished(this);
	}
}
