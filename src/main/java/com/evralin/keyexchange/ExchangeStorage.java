/*
 * Contract for keeping key exchange sessions: look one up or remove it by an int and a uuid, save
 * one whole, and flush.
 */
package com.evralin.keyexchange;

import com.evralin.keyagreement.KeyExchangeSession;
import com.evralin.utils.QnUuid;

public interface ExchangeStorage
{
    KeyExchangeSession findExchange(int symmetric, QnUuid id);
    void storeExchange(KeyExchangeSession session);
    void removeExchange(int symmetric, QnUuid id);
    void flush();
}
