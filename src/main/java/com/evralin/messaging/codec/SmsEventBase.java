/*
 * Base for SMS events; dispatch reaches accept only for SmsVisitor listeners, and
 * MalformedMsisdnException from the visitor propagates to the caller.
 */
package com.evralin.messaging.codec;

import com.evralin.events.Event;
import com.evralin.events.Event2;
import com.evralin.recipient.MalformedMsisdnException;

public abstract class SmsEventBase extends Event2 {
	public void dispatch(Event visitor) throws MalformedMsisdnException {
		if (visitor instanceof SmsVisitor)
			accept((SmsVisitor)visitor);
	}
	
	public abstract void accept(SmsVisitor visitor) throws MalformedMsisdnException;
}
