/*
 * Named Signal that also carries a mutable Identity in its public credential field, for whoever
 * handles it.
 */
package com.evralin.connection.handlers;

import com.evralin.recipient.Identity;
import com.evralin.utils.a.Signal;

final class CredentialState extends Signal {
    public Identity credential;
    private final Credentials owner;

    CredentialState(Credentials owner, String name) {
        super(name);
        this.owner = owner;
    }
}
