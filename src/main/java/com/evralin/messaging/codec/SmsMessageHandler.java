/*
 * Listener that SmsReceiver.accept registers on an event source. Each SmsMessageEvent it receives
 * goes through SmsReceiver.handleIncoming, the same routing that stored messages get when they are
 * reprocessed.
 */
package com.evralin.messaging.codec;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.recipient.MalformedMsisdnException;

class SmsMessageHandler extends BaseEventListener implements SmsVisitor {
	private final SmsReceiver receiver;

	public SmsMessageHandler(final SmsReceiver receiver, final EventSource2 source) {	super(source); this.receiver = receiver;}
	
	public void handle(SmsMessageEvent event) throws MalformedMsisdnException {
        IncomingSms sms = event.sms;
        SmsReceiver.handleIncoming(receiver, sms);
	}
}
