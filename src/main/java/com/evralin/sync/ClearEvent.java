/*
 * Event2 that, when dispatched, calls onCleared on receivers that implement QueueListener and
 * ignores all others.
 */
package com.evralin.sync;

import com.evralin.events.Event;
import com.evralin.events.Event2;

public final class ClearEvent extends Event2 {

	@Override
	public void dispatch(Event n) {
		if (n instanceof QueueListener)
			((QueueListener) n).onCleared();
	}

}
