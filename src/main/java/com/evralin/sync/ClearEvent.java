package com.evralin.sync;

import com.evralin.events.Event;
import com.evralin.events.Notification;

/**
 * Notification telling queue listeners that the queue was cleared.
 */
public final class ClearEvent extends Notification {

	@Override
	public void dispatch(Event n) {
		if (n instanceof QueueListener)
			((QueueListener) n).onCleared();
	}

}
