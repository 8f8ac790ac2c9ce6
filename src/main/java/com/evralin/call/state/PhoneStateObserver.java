/*
 * Registered on the credentials handler by CallController2 and removed again by its unregister. Of
 * all the messages it visits, only StateEventFour has an effect: it hangs up the call, which
 * closes the record and forces the state machine down. Every other message type is ignored.
 */
package com.evralin.call.state;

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

class PhoneStateObserver
        extends BaseEventListener
        implements MessageVisitor
{
    private final CallController2 owner;

    public PhoneStateObserver(CallController2 paramCallController2, EventSource2 paramEventSource2)
    {
        super(paramEventSource2);
        owner = paramCallController2;
    }

    @Override
    public void visit(ServiceStateMessage paramServiceStateMessage) {}

    @Override
    public void visit(AudioRouteMessage paramAudioRouteMessage) {}

    @Override
    public void visit(PingMessage paramPingMessage) {}

    @Override
    public void visit(SignalMessage paramSignalMessage) {}

    @Override
    public void visit(ConnectionMessage paramConnectionMessage) {}

    @Override
    public void visit(StateEventFour paramCallInterruptMessage)
    {
        // With no ringing, held or active call, hangUp records nothing and only dispatches the
        // forced hang-up.
        owner.hangUp();
    }

    @Override
    public void visit(DeviceMessage paramDeviceMessage) {}
}
