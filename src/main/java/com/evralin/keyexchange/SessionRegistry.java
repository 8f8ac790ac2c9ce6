package com.evralin.keyexchange;

import com.evralin.keyagreement.KeyExchangeSession;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;
import java.util.Hashtable;

public class SessionRegistry implements AgreementCallback {
    private final Hashtable sessions;

    public SessionRegistry() {
        this.sessions = new Hashtable();
    }

    @Override
    public KeyExchangeSession getSession(int symmetric, QnUuid uuid) {
        return (KeyExchangeSession) this.sessions.get(uuid);
    }

    @Override
    public void addSession(KeyExchangeSession session) {
        this.sessions.put(session.getUuid(), session);
    }

    @Override
    public void removeSession(int symmetric, QnUuid uuid) {
        this.sessions.remove(uuid);
    }

    @Override
    public void purgeExpired() {
        for (Enumeration e = this.sessions.elements();
             e.hasMoreElements(); ) {
            KeyExchangeSession session = (KeyExchangeSession) e.nextElement();
            if (session.isExpired()) {
                this.sessions.remove(session.getUuid());
            }
        }
    }

    public int countByPurpose(int purpose) {
        int result = 0;
        for (Enumeration e = this.sessions.elements();
             e.hasMoreElements(); ) {
            KeyExchangeSession session = (KeyExchangeSession) e.nextElement();
            if ((!session.isExpired()) &&
                    (!session.isError()) &&
                    (session.getPurpose() == purpose)) {
                result++;
            }
        }
        return result;
    }

    public void clear() {
        this.sessions.clear();
    }
}
