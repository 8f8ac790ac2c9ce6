/*
 * Bridges an event source to a BaseActivity. The constructor hands the EventSource2 to
 * BaseEventListener and keeps the owning activity. Of the seven visit overloads, only the
 * SignalMessage one acts, by finishing that activity; the others ignore their message.
 * BaseActivity creates one in onCreate with the app's UI-thread source and adds it to the platform
 * credentials listeners.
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

/*
 * Finishes the hosting activity when a SignalMessage arrives.
 */
class ActivityFinishListener extends BaseEventListener implements MessageVisitor  {

    /**
     * Set once in the constructor; the SignalMessage visit finishes this activity.
     */
    final BaseActivity activity;

    protected ActivityFinishListener(BaseActivity owner, EventSource2 source) {
        super(source);
        this.activity = owner;
    }

    @Override public void visit(ServiceStateMessage event) {

    }

    @Override public void visit(AudioRouteMessage event) {

    }

    @Override public void visit(PingMessage event) {

    }

    @Override public void visit(SignalMessage event) {
        this.activity.finish();
    }

    @Override public void visit(ConnectionMessage event) {

    }

    @Override public void visit(StateEventFour event) {

    }

    @Override public void visit(DeviceMessage event) {

    }
}
