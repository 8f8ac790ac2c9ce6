/*
 * Base for secondary events. dispatch forwards to accept only when the observer is a
 * SecondaryEventVisitor, and any other observer is skipped.
 */
package com.evralin.chat.persistent;

import com.evralin.events.Event2;
import com.evralin.events.Event;

public abstract class SecondaryEvent extends Event2 {

	@Override
	public void dispatch(Event observer) {
		if(observer instanceof SecondaryEventVisitor) accept((SecondaryEventVisitor)observer);
	}

	public abstract void accept(SecondaryEventVisitor observer);

}
