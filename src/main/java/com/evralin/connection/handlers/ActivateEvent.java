/*
 * Immutable provisioning event that carries an account, its msisdn and an auto-login flag.
 * dispatch hands it to the ActivateEvent overload of ProvisionVisitor.visit.
 */
package com.evralin.connection.handlers;

import com.evralin.recipient.Identity;

public final class ActivateEvent extends ProvisionEvent {
    final Identity account;
    final String msisdn;
    final boolean autoLogin;

    public ActivateEvent(Identity account, String msisdn, boolean autoLogin) {
        this.account = account;
        this.msisdn = msisdn;
        this.autoLogin = autoLogin;
    }

    @Override
    public void dispatch(ProvisionVisitor visitor) {
        visitor.visit(this);
    }
}
