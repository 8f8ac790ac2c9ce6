/*
 * Immutable provisioning event that carries account, msisdn, password and auto-login flag for a
 * registration request. dispatch hands it to the RegisterEvent overload of ProvisionVisitor.visit.
 */
package com.evralin.connection.handlers;

import com.evralin.recipient.Identity;

public final class RegisterEvent extends ProvisionEvent {
    final Identity account;
    final String msisdn;
    final String password;
    final boolean autoLogin;

    public RegisterEvent(Identity account, String msisdn, String password, boolean autoLogin) {
        this.account = account;
        this.msisdn = msisdn;
        this.password = password;
        this.autoLogin = autoLogin;
    }

    @Override
    public void dispatch(ProvisionVisitor visitor) {
        visitor.visit(this);
    }
}
