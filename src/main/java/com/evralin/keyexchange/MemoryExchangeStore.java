/*
 * Keeps key exchange sessions in a Hashtable keyed by uuid. The int purpose argument is ignored by
 * lookup and removal, so two sessions with the same uuid but different purposes cannot coexist,
 * and storeExchange replaces the older one. flush drops expired sessions, and countPending counts
 * the live sessions of one purpose.
 */
package com.evralin.keyexchange;

import com.evralin.keyagreement.KeyExchangeSession;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;
import java.util.Hashtable;

public class MemoryExchangeStore implements ExchangeStorage {
    private final Hashtable sessions;

    public MemoryExchangeStore() {
        this.sessions = new Hashtable();
    }

    @Override
    public KeyExchangeSession findExchange(int symmetric, QnUuid uuid) {
        return (KeyExchangeSession) this.sessions.get(uuid);
    }

    @Override
    public void storeExchange(KeyExchangeSession session) {
        this.sessions.put(session.getUuid(), session);
    }

    @Override
    public void removeExchange(int symmetric, QnUuid uuid) {
        this.sessions.remove(uuid);
    }

    @Override
    public void flush() {
        for (Enumeration e = this.sessions.elements();
             e.hasMoreElements(); ) {
            KeyExchangeSession session = (KeyExchangeSession) e.nextElement();
            if (session.isExpired()) {
                this.sessions.remove(session.getUuid());
            }
        }
    }

    public int countPending(int purpose) {
        int result = 0;
        for (Enumeration e = this.sessions.elements();
             e.hasMoreElements(); ) {
            KeyExchangeSession session = (KeyExchangeSession) e.nextElement();
            // A session counts as pending only if it is neither expired nor in error and its
            // purpose matches; each call scans the whole table.
            if ((!session.isExpired()) &&
                    (!session.isError()) &&
                    (session.getPurpose() == purpose)) {
                result++;
            }
        }
        return result;
    }

    public void clearAll() {
        this.sessions.clear();
    }
}
