/*
 * Handles session events for a CallSession2. A profile change replaces the session's current
 * contact with a new one that carries the new names but keeps its user id and effective presence,
 * then calls onActive on every listener. A status change sets the contact's presence, switches the
 * video notice and calls onInactive on each listener. Presence events are ignored.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.Contact;
import com.evralin.session.PresenceChangedEvent;
import com.evralin.session.ProfileChangedEvent;
import com.evralin.session.SessionEventVisitor;
import com.evralin.session.StatusChangedEvent;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

import java.util.Enumeration;

class ListEventHandler extends BaseEventListener implements SessionEventVisitor
{
    private final CallSession2 session;


    public ListEventHandler(CallSession2 session, EventSource2 src)
    {
        super(src);
        this.session = session;
    }


    @Override
    public void visit(ProfileChangedEvent e)
    {
        // The contact is rebuilt rather than edited, so this code leaves the old object unchanged
        // for anything still holding it.
        CallSession2.setCurrentCall(this.session, new Contact(CallSession2.getCurrentCall(this.session).getUserId(), e.displayName, e.firstName, e.lastName, CallSession2.getCurrentCall(this.session).getEffectivePresence()));
        Enumeration e2 = CallSession2.getListeners(this.session).elements();

        while (e2.hasMoreElements())
        {
            ((ActiveStateListener)e2.nextElement()).onActive();
        }
    }


    @Override
    public void visit(PresenceChangedEvent e)
    {}


    @Override
    public void visit(StatusChangedEvent e)
    {
        CallSession2.getCurrentCall(this.session).setPresence(e.status);
        // As in CallSession2.onCallMode: status 3 (offline) drops the foreground notice, any other
        // status restores it.
        if (e.status == 3)
            CallSession2.getNotificationSink(this.session).showVideoOff();
        else
            CallSession2.getNotificationSink(this.session).showVideoOn();
        // Listeners are told only after presence and notice are updated, so they see the new
        // status.
        Enumeration e2 = CallSession2.getListeners(this.session).elements();

        while (e2.hasMoreElements())
        {
            ((ActiveStateListener)e2.nextElement()).onInactive();
        }
    }
}
