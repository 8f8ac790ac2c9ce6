/*
 * Provisioning event with no data, routed to the DismissEvent overload of ProvisionVisitor.visit.
 */
package com.evralin.connection.handlers;

public final class DismissEvent extends ProvisionEvent {
    @Override
    public void dispatch(ProvisionVisitor visitor) {
        visitor.visit(this);
    }
}
