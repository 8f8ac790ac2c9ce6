/*
 * Turns SMS data handed to CoreService into SmsMessageEvents and fires them to its listeners.
 * QnApplication registers it with the engine hooks, which is how these events reach the core. One
 * method carries a received message, the other a delivery acknowledgement.
 */
package com.evralin.commons;

import com.evralin.chat.persistent.MessageStatus;
import com.evralin.messaging.codec.IncomingSms;
import com.evralin.messaging.codec.SmsMessageEvent;
import com.evralin.events.EventSender;
import com.evralin.recipient.InvalidMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.QnUuid;

public class MessageDispatcher extends EventSender {
	final QnApplication application;

	public MessageDispatcher(QnApplication app) {
		super();
		this.application = app;
	}

	public boolean sendSms(String senderMsisdnStr, String message, long timestamp) {

        boolean success = false;
        try {
            Msisdn senderMsisdn = Msisdn.parse(senderMsisdnStr);
            // A received message has a sender and text, no recipient or event id, and status
            // UNKNOWN.
            SmsMessageEvent event = new SmsMessageEvent(new IncomingSms(senderMsisdn, message, timestamp, null, null, MessageStatus.UNKNOWN));
            fire(event);
            success = true;
        } catch (InvalidMsisdnException e) {
            e.printStackTrace();
        }

        // Returns true only if the sender number parsed and the event was fired.
        return success;
	}

    public void sendSmsWithAck(String smsRecipient, MessageStatus smsAcknowledgment, QnUuid smsEventId, long timestamp) {
        try {
            Msisdn receiverMsisdn = Msisdn.parse(smsRecipient);
            // An acknowledgement has no sender and empty text but carries the recipient, event id
            // and status; an unparsable recipient only prints a stack trace, and nothing is fired.
            SmsMessageEvent event = new SmsMessageEvent(new IncomingSms(null, "", timestamp, receiverMsisdn, smsEventId, smsAcknowledgment));
            fire(event);
        } catch (InvalidMsisdnException e) {
            e.printStackTrace();
        };
    }
}
