/*
 * Keeps the requests this cache has made (phone numbers, conversation ids and uuids) until the
 * registry reports a matching session, then dismisses that session's handler. The constructor
 * registers the cache as a listener on the call registry, so onContactAdded and onContactRemoved
 * come back from that store. addItem, submit and addRecord either dismiss an existing session's
 * handler at once or queue the request in items and ask the store to act. Subclasses supply the
 * handler for each session through handlerFor.
 */
package com.evralin.commons.calls;

import com.evralin.contacts.Contact;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ItemCache implements ContactActionListener {

    /**
     * Pending requests in the order they were made, of mixed types: Msisdn from addItem, QnUuid
     * from submit, ConversationId from addRecord.
     */
    public final Vector items = new Vector();
    /**
     * Session call info mapped to its handler; filled only by onContactRemoved and read through
     * getCacheElements.
     */
    protected Hashtable cacheMap = new Hashtable();
    private final ConversationManager store;
    private CallSession2 provider;

    public ItemCache(AppComponent ctx) {
        store = ctx.getCallRegistry();
        // From here on the store reports session changes back to this cache.
        store.addListener(this);
        provider = ctx.getCallHandler();
    }

    public void addItem(Msisdn item) {
        // If a session is already active for the number, its handler is dismissed and nothing is
        // queued; otherwise the number is queued and a two-party set of the local item and the
        // number is requested.
        CallSession session = store.findActiveSessionFor(item);
        if (session != null) {
            handlerFor(session).dismiss();
        } else {
            items.addElement(item);
            store.addParticipants(new Msisdn[]{getLocalItem(), item});
        }
    }

    /**
     * Returns items.length + 1 entries, the local item first before sorting; e.g. local c with [b,
     * a] becomes [c, b, a], then [a, b, c].
     */
    private Msisdn[] buildSortedArray(Msisdn[] items) {
        Msisdn result[] = new Msisdn[items.length + 1];
        result[0] = getLocalItem();
        for (int i = 0; i < items.length; i++) {
            result[i + 1] = items[i];
        }
        // sort by string form
        Arrays.sortArrayWith(result, new ItemComparator(this));
        return result;
    }

    public QnUuid submit(Msisdn[] items, String message) {
        Msisdn[] senders = buildSortedArray(items);
        QnUuid trigger = QnUuid.getInstance();
        // The uuid is queued before the store is asked, so a session reported back with this uuid
        // can be matched in removeMatching.
        this.items.addElement(trigger);
        store.addParticipantsWithMessage(senders, message, trigger);
        return trigger;
    }

    private Msisdn getLocalItem() {
        return provider.getCallUuid();
    }

    public void addRecord(ConversationId callId) {
        CallSession session = store.findSession(callId);
        // Unlike addItem, a found session whose handler is null falls through to queueing and
        // opening the session.
        if (session != null && handlerFor(session) != null) {
            handlerFor(session).dismiss();
        } else {
            items.addElement(callId);
            store.openSession(callId);
        }
    }

    /**
     * Removes at most the first queued entry that matches the session by call info, by address or
     * by uuid, and reports whether one was removed.
     */
    private boolean removeMatching(CallSession session) {
        boolean found = false;
        for (int i = 0; i < items.size(); i++) {
            Object e = items.elementAt(i);
            if (e instanceof ConversationId) {
                if (((ConversationId) e).equals(session.getCallInfo())) {
                    items.removeElementAt(i);
                    found = true;
                    break;
                }
            } else if (e instanceof Msisdn) {
                if (session.isAddressPresent((Msisdn) e)) {
                    items.removeElementAt(i);
                    found = true;
                    break;
                }
            } else if (e instanceof QnUuid) {
                if (((QnUuid) e).equals(session.getUuid())) {
                    items.removeElementAt(i);
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public void onContactRemoved(CallSession session) {
        cacheMap.put(session.getCallInfo(), handlerFor(session));
    }

    /**
     * Dismisses only when the session answers a request still queued here.
     */
    public void onContactAdded(CallSession session, QnUuid trigger) {
        if (removeMatching(session)) {
            handlerFor(session).dismiss();
        }
    }

    public void onUuidDeselected(QnUuid id) {
        // Null is ignored; otherwise only the first equal queued uuid is removed.
        if (id != null) {
            // remove planned selection if it exists
            for (int i = 0; i < items.size(); i++) {
                Object e = items.elementAt(i);
                if (e instanceof QnUuid && ((QnUuid) e).equals(id)) {
                    items.removeElementAt(i);
                    break;
                }
            }
        }
    }

    public Enumeration getCacheElements() {
        return cacheMap.elements();
    }

    /**
     * Both checks accept every input.
     */
    public boolean canAccept(Contact contact) {
        return true;
    }

    public boolean isSendable(Msisdn[] selections) {
        return true;
    }

    protected abstract Dismissable handlerFor(CallSession session);
}
