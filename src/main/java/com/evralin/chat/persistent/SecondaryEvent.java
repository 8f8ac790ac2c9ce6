package com.evralin.chat.persistent;

import com.evralin.events.AbstractEvent;
import com.evralin.events.Event;

public abstract class SecondaryEvent extends AbstractEvent {

	@Override
	public void dispatch(Event observer) {
		if(observer instanceof SecondaryEventVisitor) accept((SecondaryEventVisitor)observer);
	}

	public abstract void accept(SecondaryEventVisitor observer);

}
