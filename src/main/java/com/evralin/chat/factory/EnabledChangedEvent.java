/*
 * Event carrying an enabled flag. accept routes it to a visitor's visitEnabled, where the
 * listeners set the handler's ready or enabled state.
 */
package com.evralin.chat.factory;

public final class EnabledChangedEvent extends MessageEvent {
	boolean enabled;

	public EnabledChangedEvent(boolean enabled) {
		this.enabled = enabled;
	}

	public void accept(MessageEventVisitor v) {
		v.visitEnabled(this);
	}
}
