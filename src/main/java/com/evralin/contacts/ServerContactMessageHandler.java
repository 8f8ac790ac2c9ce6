/*
 * Applies server contact messages to the bi manager's contact map and database, then fires events
 * so that listeners can refresh. Each visit resolves a session or entry to a contact, changes it
 * through a fresh ContactChanger that it commits right away, and fires ContactAddedOrUpdated or
 * ContactDeleted. Messages that carry a reply id also pass it to handleResult or completeRequest.
 * Contacts created from confirmation requests get presence 4 and the pending-confirmation flag,
 * and a later SessionReplyMessage either deletes them or clears the flag.
 */
package com.evralin.contacts;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.EntryPacket;
import com.evralin.network.packet.LeveledSessionMessage;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.PayloadMessage;
import com.evralin.network.packet.ReplyOnlyMessage;
import com.evralin.network.packet.SessionOnlyMessage;
import com.evralin.network.packet.SessionReplyMessage;
import com.evralin.network.packet.TaggedSessionMessage;
import com.evralin.network.packet.TargetPacket;
import com.evralin.network.message.Destination;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;

import java.util.Enumeration;

class ServerContactMessageHandler extends ContactMessageHandlerBase {
    private final bi manager;

    public ServerContactMessageHandler(bi manager, EventSource2 dispatcher) {
        super(manager, dispatcher);
        this.manager = manager;
    }

    @Override
    public void visit(TargetPacket msg) throws MalformedMsisdnException {
        Connection.requireMemberNonNull(msg, "confirmation", msg.getTarget());
        storeConfirmation(msg.getTarget());
    }

    /**
     * Used for a single TargetPacket and for each item of a PayloadMessage. Every call commits its
     * own batch and fires its own event, so a list of three destinations causes three commits and
     * three events.
     */
    private void storeConfirmation(Destination receivedid) throws MalformedMsisdnException {
        Contact contact = new Contact(receivedid);
        // presence 4 marks a contact created from a confirmation request
        contact.setPresence(4);
        contact.setPendingConfirmation(true);

        ContactChanger t = ContactChanger.create(manager);
        t.addContact(contact).commit();

        manager.fire(new ContactAddedOrUpdated(contact));
    }

    @Override
    public void visit(SessionReplyMessage msg) throws MalformedMsisdnException {
        Msisdn msisdn = NetworkEvents.msisdnFromProtocol(msg.getSession());
        Contact contact = (Contact) manager.contacts.get(msisdn);

        if (contact != null) {
            ContactChanger t = ContactChanger.create(manager);

            // A contact still at presence 4 was created from a confirmation request and is
            // removed; any other contact awaiting confirmation only loses the flag.
            if (contact.getEffectivePresence() == 4) {
                t.removeContact(contact).commit();
                manager.fire(new ContactDeleted(contact));
            } else if (contact.isPendingConfirmation()) {
                t.setMarked(contact, false).commit();
                manager.fire(new ContactAddedOrUpdated(contact));
            }
        }

        // Reached whether or not the session matched a known contact.
        manager.handleResult(msg.getReplyTo());
    }

    @Override
    public void visit(EntryPacket msg) throws MalformedMsisdnException {
        Connection.requireMemberNonNull(msg, "contact", msg.getEntry());

        Contact contact = new Contact(msg.getEntry());

        // Only known contacts are updated; an entry for an unknown user is ignored. The new
        // Contact takes over the existing presence and SMS key flag before it replaces the old
        // one.
        if (manager.contacts.containsKey(contact.getUserId())) {
            Contact existing = (Contact) manager.contacts.get(contact.getUserId());
            contact.setPresence(existing.getEffectivePresence());
            contact.setHasSmsKey(existing.hasSmsKeyFlag());

            ContactChanger t = ContactChanger.create(manager);
            t.addContact(contact).commit();

            manager.fire(new ContactAddedOrUpdated(contact));
        }
    }

    @Override
    public void visit(LeveledSessionMessage msg) throws MalformedMsisdnException {
        Msisdn msisdn = NetworkEvents.msisdnFromProtocol(msg.getSession());

        if (manager.contacts.containsKey(msisdn)) {
            Contact contact = (Contact) manager.contacts.get(msisdn);
            // Presence changes in memory only; the one query queued is the pending-confirmation
            // update, and only if that flag was set.
            contact.setPresence(msg.getLevel());
            ContactChanger t = ContactChanger.create(manager);
            t.setMarked(contact, false).commit();

            manager.fire(new ContactAddedOrUpdated(contact));
        }
    }

    @Override
    public void visit(SessionOnlyMessage msg) throws MalformedMsisdnException {
        // Stored on the manager before the UserIdNode carrying it is fired.
        manager.echoMsisdn = NetworkEvents.msisdnFromProtocol(msg.getSession());
        manager.fire(new UserIdNode(manager.echoMsisdn));
    }

    @Override
    public void visit(PayloadMessage msg) throws MalformedMsisdnException {
        Connection.requireMemberNonNull(msg, "confirmationList", msg.getPayload());

        for (Enumeration e = msg.getPayload().getItems().elements(); e.hasMoreElements();) {
            Destination receivedid = (Destination) e.nextElement();
            storeConfirmation(receivedid);
        }
    }

    @Override
    public void visit(TaggedSessionMessage msg) throws MalformedMsisdnException {
        Connection.requireMemberNonNull(msg, "displayname", msg.getTag());
        // The reply is handled before the lookup, so it is processed even for an unknown session.
        manager.handleResult(msg.getReplyTo());

        Msisdn msisdn = NetworkEvents.msisdnFromProtocol(msg.getSession());

        if (manager.contacts.containsKey(msisdn)) {
            Contact contact = (Contact) manager.contacts.get(msisdn);
            // renameContact commits only when the name differs, but the event below fires either
            // way.
            ContactChanger.create(manager).renameContact(contact, msg.getTag());
            manager.fire(new ContactAddedOrUpdated(contact));
        }
    }

    @Override
    public void visit(ReplyOnlyMessage msg) throws MalformedMsisdnException {
        manager.completeRequest(msg.getReplyTo());
    }
}
