/*
 * Listens on an EventSource2 for network packet events and turns them into signals on its
 * ConnectingState's machine. It implements the MessageVisitor from the network packet package, not
 * the one in this package, so its overloads take RetryEvent, ErrorEvent and ServiceStatusEvent.
 */
package com.evralin.connection.handlers;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.ErrorEvent;
import com.evralin.network.packet.MessageVisitor;
import com.evralin.network.packet.RetryEvent;
import com.evralin.network.packet.ServiceStatusEvent;

class NetworkEventHandler extends BaseEventListener implements MessageVisitor {
    private final ConnectingState owner;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new NetworkEventHandler object.
     *
     * @param caller
     * @param source
     */
    public NetworkEventHandler(ConnectingState caller, EventSource2 source) {
        super(source, false);
        this.owner = caller;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    /**
     * @see com.evralin.network.packet.MessageVisitor#visit(com.evralin.network.packet.RetryEvent)
     */
    @Override
    public void visit(RetryEvent event) {
        // A connected event raises the protocol-connected signal. Otherwise, a connecting event
        // with code 4 raises protocol-lost, and every other retry event is ignored. The connected
        // test comes first, so an event reporting both states counts as connected.
        if (event.isConnected()) {
            ConnectingState.getMachine(owner).processSignal(ConnectingState.getProtocolConnectedEvent(owner));
        } else if (event.isConnecting() && (event.code == 4)) {
            ConnectingState.getMachine(owner).processSignal(ConnectingState.getProtocolLostEvent(owner));
        }
    }

    /**
     * @see com.evralin.network.packet.MessageVisitor#visit(com.evralin.network.packet.ErrorEvent)
     */
    @Override
    public void visit(ErrorEvent event) {
        // Every error event raises the protocol-failed signal whatever it contains; service status
        // events below are ignored.
        ConnectingState.getMachine(owner).processSignal(ConnectingState.getProtocolFailedEvent(owner));
    }

    /**
     * @see com.evralin.network.packet.MessageVisitor#visit(com.evralin.network.packet.ServiceStatusEvent)
     */
    @Override
    public void visit(ServiceStatusEvent event) {
    }
}
