/*
 * Visitor that ties the key retry timer to remote login events. A PingMessage stops it as a remote
 * logout and an AudioRouteMessage starts it as a remote login; all other message types are
 * ignored. KeyRetryScheduler's constructor creates it and registers it with the credentials.
 */
package com.evralin.keyexchange;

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

class RemoteLoginListener extends BaseEventListener
        implements MessageVisitor
    {
        private final KeyRetryScheduler scheduler;

        public RemoteLoginListener(KeyRetryScheduler keyretryscheduler, EventSource2 eventsource)
        {
            super(eventsource);
            scheduler = keyretryscheduler;
        }

        @Override
        public void visit(DeviceMessage devicemessage)
        {
        }

        @Override
        public void visit(StateEventFour stateeventfour)
        {
        }

        @Override
        public void visit(ConnectionMessage connectionmessage)
        {
        }

        @Override
        public void visit(SignalMessage signalmessage)
        {
        }

        @Override
        public void visit(PingMessage pingmessage)
        {
            scheduler.stopRetryTimer("RemotelyLoggedOut");
        }

        @Override
        public void visit(AudioRouteMessage audioroutemessage)
        {
            // startRetryTimer still declines when nothing is pending, so this only resumes retries
            // that were already queued.
            scheduler.startRetryTimer("RemotelyLoggedIn");
        }

        @Override
        public void visit(ServiceStateMessage servicestatemessage)
        {
        }
    }
