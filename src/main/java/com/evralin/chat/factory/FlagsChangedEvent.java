/*
 * Event carrying visible and broadcast flags to a visitor's visitFlags. TextMessageListener
 * applies them through configure, while AbstractMessageListener ignores them.
 */
package com.evralin.chat.factory;

public final class FlagsChangedEvent extends MessageEvent {
	boolean visible;

	boolean broadcast;

	public FlagsChangedEvent(boolean visible, boolean broadcast) {
		this.visible = visible;
		this.broadcast = broadcast;
	}

	public void accept(MessageEventVisitor v) {
		v.visitFlags(this);
	}
}
