package com.evralin.messaging.codec;

import com.evralin.event.Event;
import com.evralin.event.EventBase;
import com.evralin.recipient.MalformedMsisdnException;

public abstract class SmsEventBase extends EventBase {
	public void dispatch(Event visitor) throws MalformedMsisdnException {
		if (visitor instanceof SmsVisitor)
			accept((SmsVisitor)visitor);
	}
	
	public abstract void accept(SmsVisitor visitor) throws MalformedMsisdnException;
}
