/*
 * Handles the event types ContactEventSender builds and acts on them through the manager. Targets
 * are added to the table, block and unblock requests go to the connection under a timeout, batches
 * and the active state are forwarded, and a connection event clears every contact's new flag.
 * Conference, dial, mute, hold-state and refresh events are accepted but do nothing here.
 */
package com.evralin.contacts;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;

public abstract class ContactNotifierBase extends BaseEventListener implements CallEventVisitor {

    private final ContactManager manager;

    public ContactNotifierBase(ContactManager manager, EventSource2 eventSource) {
        super(eventSource);
        this.manager = manager;
    }

    @Override
    public void visit(ConferenceEvent event) {
    }

    @Override
    public void visit(DialEvent event) {
    }

    @Override
    public void visit(MuteEvent event) {
    }

    @Override
    public void visit(HoldStateEvent stateEvent) {
    }

    @Override
    public void visit(TargetEvent event) {
        Contact contact = event.target;

        ContactChanger changer = ContactChanger.create(this.manager);
        // The result of the add is not checked: the update event fires and the changer commits
        // even when the contact was already present and unchanged.
        this.manager.addContactIfMissing(contact, changer);

        this.manager.notifyContactUpdated(contact);
        changer.commit();
    }

    @Override
    public void visit(HangupEvent event) {
        // Offline requests are not sent, and isOnline has already queued a message for the user.
        // Each request gets a fresh uuid registered with the timeout manager, and the handler's
        // block confirmation completes it by that uuid.
        if (manager.isOnline()) {
            QnUuid uuid = QnUuid.getInstance();
            this.manager.connection.blockContact(NetworkEvents.msisdnToProtocol(event.session.getMsisdn()), uuid);

            Contact contact = this.manager.getContactOrNew(event.session.getMsisdn());
            this.manager.timeoutManager.startRequest(uuid,
                    LocalizedStrings.getUpdatingContact(),
                    LocalizedStrings.formatUnableToBlockContact(contact.getLabel()));
        }
    }

    @Override
    public void visit(TransferEvent event) {
        // Same pattern as blocking; the handler's unblock confirmation completes the registered
        // uuid.
        if (manager.isOnline()) {
            QnUuid uuid = QnUuid.getInstance();

            this.manager.connection.unblockContact(NetworkEvents.msisdnToProtocol(event.session.getMsisdn()), uuid);

            Contact contact = this.manager.getContactOrNew(event.session.getMsisdn());
            this.manager.timeoutManager.startRequest(uuid,
                    LocalizedStrings.getUpdatingContact(),
                    LocalizedStrings.formatUnableToUnblockContact(contact.getLabel()));
        }
    }

    @Override
    public void visit(ConnectionEvent event) {
        // changed becomes true as soon as the table has any contact, so listeners get a listing
        // unless the table is empty.
        boolean changed = false;
        Enumeration contactsEnum = this.manager.contacts.elements();
        while (contactsEnum.hasMoreElements()) {
            Contact contact = (Contact) contactsEnum.nextElement();
            contact.setNew(false);
            changed = true;
        }
        if (changed) {
            this.manager.notifyContactsChanged();
        }
    }

    @Override
    public void visit(RefreshEvent event) {
    }

    @Override
    public void visit(BatchEvent event) {
        this.manager.connection.sendBatch(event.batch);
    }

    @Override
    public void visit(ActiveStateEvent event) {
        this.manager.connection.setActive(event.active);
    }

}
