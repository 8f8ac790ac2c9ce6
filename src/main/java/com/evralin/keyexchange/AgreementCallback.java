package com.evralin.keyexchange;

import com.evralin.keyagreement.KeyExchangeSession;
import com.evralin.utils.QnUuid;

public interface AgreementCallback
{
    KeyExchangeSession getSession(int symmetric, QnUuid id);
    void addSession(KeyExchangeSession session);
    void removeSession(int symmetric, QnUuid id);
    void purgeExpired();
}
