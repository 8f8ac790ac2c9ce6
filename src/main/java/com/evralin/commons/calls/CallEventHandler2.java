/*
 * Applies connection-state messages to a ProvisioningManager. Each visit method handles one
 * message type dispatched through StateVisitor. It changes the owner's flags, credentials,
 * provisioning state and pending number through ProvisioningManager's static accessors, sometimes
 * also showing or hiding the video notification or notifying status listeners. Messages arrive
 * from the EventSource2 handed to BaseEventListener. The handlers share state only through the
 * owner, so a later message sees what an earlier one wrote: PingMessage reads the first-run flag
 * that ServiceStateMessage sets.
 */
package com.evralin.commons.calls;

import com.evralin.connection.handlers.AudioRouteMessage;
import com.evralin.connection.handlers.ConnectionMessage;
import com.evralin.connection.handlers.Credentials;
import com.evralin.connection.handlers.CredentialsEvent;
import com.evralin.connection.handlers.DeviceMessage;
import com.evralin.connection.handlers.PingMessage;
import com.evralin.connection.handlers.ServiceStateMessage;
import com.evralin.connection.handlers.SignalMessage;
import com.evralin.connection.handlers.StateEventFour;
import com.evralin.connection.handlers.StateEventOne;
import com.evralin.connection.handlers.StateEventThree;
import com.evralin.connection.handlers.StateEventTwo;
import com.evralin.connection.handlers.StateVisitor;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

import java.util.Enumeration;

class CallEventHandler2 extends BaseEventListener implements StateVisitor {

    private final ProvisioningManager owner;

    protected CallEventHandler2(ProvisioningManager owner, EventSource2 source) {
        super(source);
        this.owner = owner;
    }

    @Override
    public void visit(ServiceStateMessage msg) {
        // Marks a fresh connection attempt: first run and connecting are set, the stored
        // credentials are cleared, and Credentials is told to assume a login.
        ProvisioningManager.setFirstRun(owner, true);
        ProvisioningManager.setConnecting(owner, true);
        ProvisioningManager.setCredentials(owner, (TextFlag)null);
        Credentials.setAssumeLoggedIn(true);
        // The video-on notification is skipped while Credentials reports a persistent offline
        // mode.
        if (!Credentials.isPersistentlyOffline())
            ProvisioningManager.getApp(owner).getNotificationService().showVideoOn();
    }

    @Override
    public void visit(AudioRouteMessage msg) {
        ProvisioningManager.setOnline(owner, true);
        ProvisioningManager.getCpuLock(owner).acquire(10000L);
        Enumeration e;
        // The for loop has an empty body: its update clause casts each status listener and calls
        // onStateChanged(100), so every listener is told once.
        for(e = ProvisioningManager.getStatusListeners(owner).elements(); e.hasMoreElements(); ((StateListener)e.nextElement()).onStateChanged(100));
        ProvisioningManager.setProvisioningState(owner, 4);
        // Presence is switched on or off to match whether the notifier currently allows presence
        // queries.
        boolean resetData = ProvisioningManager.getApp(owner).getNotifier().isPresenceQueryAllowed();
        ProvisioningManager.getApp(owner).getNotifier().setPresenceEnabled(resetData);
    }

    @Override
    public void visit(PingMessage msg) {
        ProvisioningManager.setOnline(owner, false);
        // Going offline shows video-on only during a first run, a flag set by the
        // ServiceStateMessage handler.
        if (ProvisioningManager.isFirstRun(owner))
            ProvisioningManager.getApp(owner).getNotificationService().showVideoOn();
        StateListener statusListener;
        // The body stores each element and the update clause then notifies it, so each listener is
        // assigned before it is called.
        for(Enumeration e = ProvisioningManager.getStatusListeners(owner).elements(); e.hasMoreElements(); statusListener.onStateChanged(100))
            statusListener = (StateListener)e.nextElement();
    }

    @Override
    public void visit(SignalMessage msg) {
        ProvisioningManager.getApp(owner).cancelNotifications();
    }

    @Override
    public void visit(ConnectionMessage msg) {
        ProvisioningManager.setConnecting(owner, false);
        ProvisioningManager.setRegistered(owner, false);
        ProvisioningManager.getApp(owner).getNotificationService().showVideoOff();
        // The app release call receives the message's flag unchanged, after the connecting and
        // registered flags are cleared.
        ProvisioningManager.getApp(owner).release(msg.isFlagged());
    }

    @Override
    public void visit(StateEventFour msg) {
        ProvisioningManager.setRegistered(owner, true);
    }

    @Override
    public void visit(DeviceMessage msg) {
        ProvisioningManager.setRegistered(owner, false);
    }

    @Override
    public void visit(StateEventTwo msg) {
        ProvisioningManager.setCredentials(owner, (TextFlag)null);
        // The listener holder can yield null, and reset is attempted only when it holds an object;
        // that object must be a Resettable or the cast throws.
        if (ProvisioningManager.getListener(owner).get() != null)
            ((Resettable)ProvisioningManager.getListener(owner).get()).reset();
    }

    @Override
    public void visit(CredentialsEvent msg) {
        ProvisioningManager.getApp(owner).getCallScreen().openLogin();
        // The pending number is the text of the payload, so a null payload makes toString throw.
        ProvisioningManager.setPendingNumber(owner, msg.payload.toString());
    }

    @Override
    public void visit(StateEventThree msg) { }

    @Override
    public void visit(StateEventOne msg) {
        // StateEventOne returns the provisioning state to 0, the same value DialogCallback sets.
        ProvisioningManager.setProvisioningState(owner, 0);
    }
}
