/*
 * Provisioning event with no data, routed to the CancelEvent overload of ProvisionVisitor.visit.
 */
package com.evralin.connection.handlers;

public final class CancelEvent extends ProvisionEvent {
    @Override
    public void dispatch(ProvisionVisitor visitor) {
        visitor.visit(this);
    }
}
