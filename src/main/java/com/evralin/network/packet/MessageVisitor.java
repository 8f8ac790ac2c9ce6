/*
 * Event listener that receives ErrorEvent, ServiceStatusEvent and RetryEvent through their accept
 * methods.
 */
package com.evralin.network.packet;

import com.evralin.events.Event;

public interface MessageVisitor extends Event {
    public void visit(ErrorEvent event);

    public void visit(ServiceStatusEvent event);

    public void visit(RetryEvent event);
}
