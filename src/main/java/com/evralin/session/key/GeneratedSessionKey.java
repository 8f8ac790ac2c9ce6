/*
 * Locally created session key built from random bytes, with one random HMAC key per recipient and
 * a temporary flag that stays set until expire clears it.
 */
package com.evralin.session.key;

import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.SecureRandom;
import com.evralin.utils.QnUuid;
import com.evralin.utils.ObjectSet;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Represents a randomly generated session key.
 */
public class GeneratedSessionKey extends SessionKeyBase {
	
	private boolean temporary; // true until the key is expired
	
	public GeneratedSessionKey(Recipient owner, QnUuid sessionId, Date created, byte[] keyBytes, int sequenceNumber, boolean temporary, Hashtable hmacKeys) {
		super(owner, sessionId, created, keyBytes, sequenceNumber, hmacKeys);
		this.temporary = temporary;
	}
	
	@Override
	public boolean isTemporary() {
		return temporary;
	}
	
	protected void expire() {
		temporary = false;
	}
	
	/**
	 * Returns null when the given number has no HMAC key in this session.
	 */
	public byte[] getHmacKey(Msisdn other) {
		return (byte[])hmacKeys.get(other);
	}
	
	/**
	 * Every element of recipients becomes a key of the HMAC table, and SessionKeyBase casts each
	 * one to Msisdn, so the set must hold only Msisdn values. The result has no creation date, has
	 * sequence number -1 and starts temporary.
	 */
	public static GeneratedSessionKey generate(Recipient owner, final ObjectSet recipients) {
		SecureRandom random = SecureRandom.getInstance();
		byte[] bytes = new byte[32];
		Hashtable hmacKeys = new Hashtable();
		for (Enumeration e = recipients.elements(); e.hasMoreElements(); ) {
			Object recipient = e.nextElement();
			byte[] key = new byte[32];
			random.nextBytes(key);
			hmacKeys.put(recipient, key);
		}
		random.nextBytes(bytes);
		return new GeneratedSessionKey(owner, QnUuid.getInstance(), null, bytes, -1, true, hmacKeys);
	}
	
	@Override
	public boolean equals(Object other) {
        return (other instanceof GeneratedSessionKey) ? super.equals(other) : false;
    }

}
