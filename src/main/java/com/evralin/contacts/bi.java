/*
 * Contact manager that works through server messages. It installs ServerContactMessageHandler and
 * ServerContactEventNotifier on construction and allows outgoing requests only after onStart. It
 * also rebuilds the contact map from a full contact book sent by the server.
 */
package com.evralin.contacts;

import com.evralin.engine2.ApplicationContext;
import com.evralin.network.message.LinkMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.logger.Logger;

public class bi extends ContactManager {
    private static final Logger log = Logger.getClassLogger(bi.class);

    /** Set once the manager has started; the event notifier sends nothing before. */
    private boolean running = false;

    public bi(ApplicationContext context) {
        super(context);
        messageHandler = new ServerContactMessageHandler(this, eventSource);
        contactNotifier = new ServerContactEventNotifier(this, eventSource);

        log.debug("Using ServerBasedContactManager");
    }

    @Override
    public void unregister() {
        // Detaches the message handler from the connection before the base class unregisters.
        connection.removeSessionListener(messageHandler);
        super.unregister();
    }

    @Override
    public void onStart() {
        super.onStart();
        setRunning(true);
    }

    boolean isReady() {
        return running;
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    protected void onContactBookReceived(ContactBookBuffer res) {
        // A non-empty map counts as changed because it is about to be cleared. For example, an
        // empty map followed by records that all fail to parse leaves changed false and skips
        // saveContacts.
        boolean changed = !contacts.isEmpty();
        contacts.clear();

        ContactChanger t = ContactChanger.create(this);

        for (int i = 0; i < res.getChunks().size(); i++) {
            LinkMessage linkMessage = (LinkMessage) res.getChunks().elementAt(i);

            for (int j = 0; j < linkMessage.getHead().size(); j++) {
                try {
                    Contact c = new Contact(linkMessage.getHead().getRecord(j));
                    changed |= addContactIfMissing(c, t);
                } catch (MalformedMsisdnException e) {
                    log.warn("Failed to process contact lisf from server");
                    e.printStackTrace();
                }
            }
        }

        res.clear();
        t.commit();

        if (changed) {
            contactDatabase.saveContacts(contacts);
        }
        
        // Both notifications fire even when nothing changed.
        fire(new ContactsCleared());
        notifyContactsChanged();
    }
}
