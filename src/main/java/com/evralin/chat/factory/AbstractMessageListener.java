/*
 * Receives message events for an AbstractMessageHandler and turns them into calls on it. A text
 * event is sent only when the handler's access check passes, and the send is bracketed by
 * processing-started and processing-finished events for the owner's session. A UUID event is
 * forwarded and then followed by a finished event, and an enabled event sets the ready flag.
 */
package com.evralin.chat.factory;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class AbstractMessageListener extends BaseEventListener implements MessageEventVisitor {

	private final AbstractMessageHandler owner;

	public AbstractMessageListener(AbstractMessageHandler owner, EventSource2 source) {
		super(source);
		this.owner = owner;
	}

	public void visitText(TextEvent evt) {
		// When access is denied nothing is sent and neither event fires.
		if (AbstractMessageHandler.canSend(owner)) {
			owner.fire(new ProcessingStartedEvent(AbstractMessageHandler
					.getContext(owner).getSession()));
			owner.sendTextMessage(evt.text);
			owner.fire(new ProcessingFinishedEvent(AbstractMessageHandler
					.getHandlerContext(owner).getSession()));
		}
	}

	public void visitFlags(FlagsChangedEvent evt) {
	}

	public void visitUuid(UuidEvent evt) {
		AbstractMessageHandler.handleUuid(owner, evt.uuid);
		owner.fire(new ProcessingFinishedEvent(AbstractMessageHandler
				.getChatContext(owner).getSession()));
	}

	public void visitEnabled(EnabledChangedEvent evt) {
		AbstractMessageHandler.setFlag(owner, evt.enabled);
	}
}
