/*
 * Event carrying outgoing text. accept routes it to visitText, where the listeners queue or send
 * the text.
 */
package com.evralin.chat.factory;

public final class TextEvent extends MessageEvent {
	public String text;

	public TextEvent(String text) {
		this.text = text;
	}

	public void accept(MessageEventVisitor v) {
		v.visitText(this);
	}
}
