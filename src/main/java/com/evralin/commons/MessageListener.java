/*
 * Connection-message visitor that QnApplication registers on the credentials component, with
 * events arriving through the component's UI-thread event source. Of its visit methods, only the
 * service-state one acts: it runs the application's call state listener if one has been set. Every
 * other message type is accepted and ignored.
 */
package com.evralin.commons;

import com.evralin.connection.handlers.AudioRouteMessage;
import com.evralin.connection.handlers.ConnectionMessage;
import com.evralin.connection.handlers.DeviceMessage;
import com.evralin.connection.handlers.MessageVisitor;
import com.evralin.connection.handlers.PingMessage;
import com.evralin.connection.handlers.ServiceStateMessage;
import com.evralin.connection.handlers.SignalMessage;
import com.evralin.connection.handlers.StateEventFour;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class MessageListener extends BaseEventListener implements MessageVisitor {
    final QnApplication application;

    protected MessageListener(QnApplication application, EventSource2 eventListener) {
        super(eventListener);
        this.application=application;
    }

    @Override
    public void visit(ConnectionMessage message) {

    }

    @Override
    public void visit(SignalMessage message) {

    }

    @Override
    public void visit(ServiceStateMessage message) {
        // No listener exists until setCallStateListener is called, so it is checked on each
        // message.
        if(application.callStateListener!=null){
            application.callStateListener.execute();
        }
    }

    @Override
    public void visit(DeviceMessage message) {

    }

    @Override
    public void visit(StateEventFour message) {

    }

    @Override
    public void visit(PingMessage message) {

    }

    @Override
    public void visit(AudioRouteMessage message) {

    }
}
