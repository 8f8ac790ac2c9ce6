/*
 * Session key obtained from another party; it is built with the same fields as SessionKeyBase and
 * always reports itself as not temporary.
 */
package com.evralin.session.key;

import com.evralin.debug.assertions.Assertions;
import com.evralin.recipient.Recipient;
import com.evralin.utils.QnUuid;

import java.util.Date;
import java.util.Hashtable;

/**
 * Represents a session key coming from an outside source.
 * 
 */
public class ReceivedSessionKey extends SessionKeyBase {

	public ReceivedSessionKey(Recipient owner, QnUuid sessionId, Date created, byte[] keyBytes, int num, Hashtable hmacKeys) {
		super(owner, sessionId, created, keyBytes, num, hmacKeys);
	}
	
	@Override
	public boolean isTemporary() {
		// received session keys are never temporary
		return false;
	}

	/**
	 * Intended for keys that carry exactly one HMAC key, and returns that key's bytes; on an empty
	 * table, nextElement throws NoSuchElementException.
	 */
	public byte[] getOnlyKey() {
		Assertions.assertEquals(1, hmacKeys.size());
		return (byte[])hmacKeys.elements().nextElement();
	}

	@Override
	public boolean equals(Object other) {
        return (other instanceof ReceivedSessionKey) ? super.equals(other) : false;
    }
}
