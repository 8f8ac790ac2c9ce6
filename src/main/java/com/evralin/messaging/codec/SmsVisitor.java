/*
 * Callback for SmsMessageEvent; SmsMessageHandler implements it to route incoming messages.
 */
package com.evralin.messaging.codec;

import com.evralin.recipient.MalformedMsisdnException;

public interface SmsVisitor {
	public void handle(SmsMessageEvent event) throws MalformedMsisdnException;
}
