/*
 * Provisioning event carrying one token string, routed to the ServerTokenEvent overload of
 * ProvisionVisitor.visit.
 */
package com.evralin.connection.handlers;

public final class ServerTokenEvent extends ProvisionEvent {
    final String token;

    public ServerTokenEvent(String token) {
        this.token = token;
    }

    @Override
    public void dispatch(ProvisionVisitor visitor) {
        visitor.visit(this);
    }
}
