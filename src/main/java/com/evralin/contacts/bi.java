package com.evralin.contacts;

import com.evralin.engine2.ApplicationContext;
import com.evralin.network.message.LinkMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.logger.Logger;

/**
 * Contact manager whose list, presence and confirmations come from server messages; message
 * handling and outgoing change requests are delegated to the two helpers built in the constructor.
 */
public class bi extends ContactManager {
    private static final Logger log = Logger.getClassLogger(bi.class);

    public bi(ApplicationContext context) {
        super(context);
        messageHandler = new ServerContactMessageHandler(this, dispatcher);
        eventNotifier = new ServerContactEventNotifier(this, dispatcher);

        log.debug("Using ServerBasedContactManager");
    }

    @Override
    public void unregister() {
        // The handler is detached before the base class tears down, so no server message reaches a
        // half-unregistered manager.
        network.removeListener(messageHandler);
        super.unregister();
    }

    @Override
    public void start() {
        super.start();
        setRunning(true);
    }

    @Override
    protected void onContactBookReceived(ContactBookBuffer res) {
        // A non-empty list before clearing already counts as a change, so a server list that
        // empties the contacts is still persisted.
        boolean changed = !contacts.isEmpty();
        contacts.clear();

        ContactChanger t = ContactChanger.create(this);

        for (int i = 0; i < res.getChunks().size(); i++) {
            LinkMessage linkMessage = (LinkMessage) res.getChunks().elementAt(i);

            for (int j = 0; j < linkMessage.getHead().getCount(); j++) {
                try {
                    Contact c = new Contact(linkMessage.getHead().getItem(j));
                    // A malformed entry is logged and skipped; the remaining entries of the
                    // response are still merged.
                    changed |= mergeContact(c, t);
                } catch (MalformedMsisdnException e) {
                    log.warn("Failed to process contact lisf from server");
                    e.printStackTrace();
                }
            }
        }

        res.clear();
        // One commit writes all merges of this response together.
        t.commit();

        if (changed) {
            persistContacts();
        }
        
        // Published even when nothing changed, so listeners always reload after a server list.
        fire(new ContactsCleared());
        notifyLoaded();
    }
}
