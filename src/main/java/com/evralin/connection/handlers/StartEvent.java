/*
 * Provisioning event with no data, routed to the StartEvent overload of ProvisionVisitor.visit.
 */
package com.evralin.connection.handlers;

public final class StartEvent extends ProvisionEvent {
    @Override
    public void dispatch(ProvisionVisitor visitor) {
        visitor.visit(this);
    }
}
