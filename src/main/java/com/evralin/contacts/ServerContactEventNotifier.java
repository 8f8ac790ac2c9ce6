/*
 * Turns local contact events into server requests sent over the manager's connection. Each visit
 * acts only once the manager is ready, converts the session's MSISDN to protocol form, and sends
 * the request with a fresh QnUuid tag. The same tag is registered with timeoutManager together
 * with a progress string and a failure string. A removal also requires the session to be a key in
 * the contact map.
 */
package com.evralin.contacts;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;

public class ServerContactEventNotifier extends ContactNotifierBase {
    private final bi manager;

    public ServerContactEventNotifier(bi manager, EventSource2 dispatcher) {
        super(manager, dispatcher);
        this.manager = manager;
    }

    @Override
    public void visit(ConferenceEvent evt) {
        if (manager.contacts.containsKey(evt.session) && manager.isReady()) {
            QnUuid tag = QnUuid.getInstance();
            manager.connection.removeContact(NetworkEvents.msisdnToProtocol(evt.session.getMsisdn()), tag);
            manager.timeoutManager.startRequest(tag, LocalizedStrings.getRemovingContact(), LocalizedStrings.getUnableToRemoveContact());
        }
    }

    @Override
    public void visit(DialEvent evt) {
        if (manager.isReady()) {
            QnUuid tag = QnUuid.getInstance();
            // The event's number is sent as the contact's new name.
            manager.connection.renameContact(NetworkEvents.msisdnToProtocol(evt.session.getMsisdn()), evt.number, tag);
            manager.timeoutManager.startRequest(tag, LocalizedStrings.getSettingContactName(), LocalizedStrings.getUnableToRenameContact());
        }
    }

    @Override
    public void visit(MuteEvent evt) {
        if (manager.isReady()) {
            QnUuid tag = QnUuid.getInstance();
            // The muted flag of the event is sent as the confirmation value.
            manager.connection.confirmContact(NetworkEvents.msisdnToProtocol(evt.session.getMsisdn()), evt.muted, tag);
            manager.timeoutManager.startRequest(tag, LocalizedStrings.getConfirmingContact(), LocalizedStrings.getContactOperationFailed());
        }
    }
}
