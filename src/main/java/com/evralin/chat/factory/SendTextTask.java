/*
 * Runnable queued by TextMessageHandler.queueText. When run, it checks access for the other
 * participants with errors shown. If access passes, it builds and registers the text message,
 * reports it through onEntryChanged without resend, and fires processing-started; otherwise it
 * does nothing.
 */
package com.evralin.chat.factory;

class SendTextTask implements Runnable {

	private final TextMessageHandler handler;

	private final String text;

	SendTextTask(TextMessageHandler handler, String text) {
		this.handler = handler;
		this.text = text;
	}

	public void run() {
		if (TextMessageHandler.canAccess(handler, TextMessageHandler.getContext(handler).getOtherParticipants(), true)) {
			TextMessage m = handler.buildTextMessage(text);
			handler.onEntryChanged(m, false);
			handler.fire(new ProcessingStartedEvent(TextMessageHandler.getHandlerContext(handler).getSession()));
		}
	}
}
