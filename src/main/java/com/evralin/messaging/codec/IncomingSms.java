/*
 * Mutable record of one received SMS as SmsReceiver routes it, stores it and later re-examines it.
 * SmsReceiver may replace sender with a reformatted number, and reads kind to decide whether a
 * message it cannot deliver is kept.
 */
package com.evralin.messaging.codec;

import com.evralin.chat.persistent.MessageStatus;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.QnUuid;

public class IncomingSms {
	public Msisdn sender;
	public String text;
	public long timestamp;
	public Msisdn recipient;
	public QnUuid uuid;
	public MessageStatus kind;
	
	public IncomingSms(Msisdn sender, String text, long timestamp, Msisdn recipient, QnUuid uuid, MessageStatus kind) {
		this.sender = sender;
		this.text = text;
		this.timestamp = timestamp;
		this.recipient = recipient;
		this.uuid = uuid;
		this.kind = kind;
	}
}
