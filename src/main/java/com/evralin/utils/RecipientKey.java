/*
 * A Pair of a recipient and an exchange id. Because Pair.equals tests only for Pair, it also
 * equals a plain Pair with the same parts.
 */
package com.evralin.utils;

import com.evralin.keyexchange.CallKeyInfo;
import com.evralin.recipient.Recipient;

/**
 * Key of a pending key exchange held in memory: the peer and the exchange id.
 */
public class RecipientKey extends Pair {

    public RecipientKey(Recipient recipient, CallKeyInfo exchangeId) {
        super(recipient, exchangeId);
    }
}
