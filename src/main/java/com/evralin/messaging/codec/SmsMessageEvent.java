/*
 * Wraps one IncomingSms for the event source; accept hands the event to SmsVisitor.handle.
 */
package com.evralin.messaging.codec;

import com.evralin.recipient.MalformedMsisdnException;

public class SmsMessageEvent extends SmsEventBase {
	public IncomingSms sms;
	public SmsMessageEvent(IncomingSms sms) {
		this.sms = sms;
	}
	
	public void accept(SmsVisitor visitor) throws MalformedMsisdnException {
		visitor.handle(this);
	}
}
