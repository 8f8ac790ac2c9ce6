/*
 * Shared state of generated and received session keys: owner, session id, creation date, key
 * bytes, a sequence number and a table of HMAC keys for each recipient. The constructor builds a
 * ChannelKeySet once from the table's keys. Two keys are equal when their owner and session id
 * match, whatever their bytes or sequence numbers.
 */
package com.evralin.session.key;

import com.evralin.debug.assertions.Assertions;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.QnUuid;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class SessionKeyBase {
	
	private final Recipient owner;
	private final QnUuid sessionId;
	private final Date createdDate;
	private final byte[] keyBytes;
	private int sequenceNumber;
	protected final Hashtable hmacKeys; // key: Msisdn, value: byte[] HMAC key
	protected final ChannelKeySet channelKeys;
	
	protected SessionKeyBase(Recipient owner, QnUuid sessionId, Date created, byte[] keyBytes, int num, Hashtable hmacKeys) {
		this.owner = owner;
		this.sessionId = sessionId;
		this.createdDate = created;
		this.keyBytes = keyBytes;
		this.sequenceNumber = num;
		this.hmacKeys = hmacKeys;
		channelKeys = new ChannelKeySet();
		// Each table key is cast to Msisdn, so any other key type throws ClassCastException here.
		for (Enumeration en = hmacKeys.keys(); en.hasMoreElements(); ) {
			channelKeys.addKey((Msisdn) en.nextElement());
		}
	}

	public Recipient getOwner() {
		return owner;
	}

	public QnUuid getSessionId() {
		return sessionId;
	}

	public byte[] getKeyBytes() {
		return keyBytes;
	}
	
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	
	protected void incrementSequenceNumber() {
		sequenceNumber++;
	}
	
	protected void setSequenceNumber(int num) {
		// The sequence number may stay the same or grow: a current value of 5 may become 5 or 7,
		// but not 4.
		Assertions.assertTrue(num >= sequenceNumber);
		sequenceNumber = num;
	}

	public Hashtable getHmacKeys() {
		return hmacKeys;
	}

	public ChannelKeySet getChannelKeys() {
		return channelKeys;
	}

	@Override
	public boolean equals(Object other) {
        boolean equal = false;
        if (other instanceof SessionKeyBase) {
            SessionKeyBase key = (SessionKeyBase)other;
            if (owner.equals(key.owner) && sessionId.equals(key.sessionId)) equal = true;
        }
        return equal;
    }

	public abstract boolean isTemporary();
}
