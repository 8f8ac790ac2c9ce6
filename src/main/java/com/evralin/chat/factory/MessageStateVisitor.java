/*
 * Callbacks for the processing-started, processing-finished and message-updated events dispatched
 * by MessageStateEvent.
 */
package com.evralin.chat.factory;

public interface MessageStateVisitor {
	void visitProcessingStarted(ProcessingStartedEvent evt);

	void visitProcessingFinished(ProcessingFinishedEvent evt);

	void visitMessageUpdated(MessageUpdatedEvent evt);

}
