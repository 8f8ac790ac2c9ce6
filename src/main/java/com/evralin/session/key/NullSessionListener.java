package com.evralin.session.key;

import com.evralin.d.messages.PersistentAction;

/**
 * Listener that ignores every lifecycle call and event, for use where no session key handling is
 * wanted.
 */
public class NullSessionListener implements SessionListener {
	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void onEvent(PersistentAction event) {
	}
}
