package com.evralin.commons.calls;

import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Queue that holds pending transfer entries until they are bound to a Msisdn or a
 * conversation id, and hands the completed entries back when they are asked for.
 */
public class PendingTransferQueue {

    // Members
    private AppComponent client;
	/**
	 * Pending entries have no payload yet; completed entries carry the payload they were bound to.
	 */
	private Vector pendingTransfers, completedTransfers;

    // Constructor
    public PendingTransferQueue(AppComponent client) {
        this.client = client;
        completedTransfers = new Vector();
        pendingTransfers = new Vector();
        clearPendingTransfers();
    }

    // Setter/ getter
    public void setPendingTransfers(Vector transferEntries) {
        // Null is rejected. The given Vector is kept by reference, so later changes by the caller
        // show up here.
        if (transferEntries != null)
            this.pendingTransfers = transferEntries;
        else throw new IllegalArgumentException("New pending transfers must be a non-null value");
    }
    public boolean hasPendingTransfers() { return pendingTransfers.size() > 0; }
    public void clearPendingTransfers() { pendingTransfers = new Vector(); }

    /**
     * binds the pending transfers to the Msisdn, moves them to the completed transfers
     * and passes the Msisdn to the handler of the current mode
     * @param msisdn the Msisdn the pending transfers are bound to
     */
    public void completePendingWithJob(Msisdn msisdn) {
        // Entries are moved before the handler is called, so the handler can already take them out
        // by this Msisdn.
        moveToCompleted(msisdn);
        client.getHandler(client.getMode()).addItem(msisdn);
    }

    /**
     * binds the pending transfers to the conversation id, moves them to the completed transfers
     * and passes the id to the handler of the current mode
     * @param conv the conversation id the pending transfers are bound to
     */
    public void completePendingWithNotice(ConversationId conv) {
        moveToCompleted(conv);
        client.getHandler(client.getMode()).addRecord(conv);
    }

    /**
     * Every pending entry gets the same payload and is appended to completed, then pending becomes
     * a new empty Vector. An empty pending list leaves completed unchanged.
     */
    private void moveToCompleted(Object payload) {
        TransferEntry transferEntry;
        Enumeration e = pendingTransfers.elements();	// move to completed transfers
        while (e.hasMoreElements()) {
            transferEntry = (TransferEntry)e.nextElement();
            TransferEntry.setPayload(transferEntry, payload);
            completedTransfers.addElement(transferEntry);
        }
        clearPendingTransfers();
    }

    /**
     * False for an empty pending list. Completed entries are not searched.
     */
    public boolean hasPendingWithCode(int code) {
        Enumeration e = pendingTransfers.elements();
        while (e.hasMoreElements()) {
            TransferEntry te = (TransferEntry)e.nextElement();
            if (te.getCode() == code)
                return true;
        }
        return false;
    }

    /**
     * extracts and removes the entries that match the payload
     * @param msisdn the Msisdn the entries were bound to
     * @return a list of the found entries (possibly empty)
     */
    public Vector takeCompletedWithJob(Msisdn msisdn) {
        return takeCompletedMatching(msisdn);
    }
    /**
     * extracts and removes the entries that match the payload
     * @param conv the conversation id the entries were bound to
     * @return a list of the found entries (possibly empty)
     */
    public Vector takeCompletedWithNotice(ConversationId conv) {
        return takeCompletedMatching(conv);
    }

    private Vector takeCompletedMatching(Object matching) {
        TransferEntry transferEntry;
        Vector takeout = new Vector();
        // The index advances only on a non-match, because removeElementAt shifts the next element
        // into slot i. With [A, A, B] and key A, both As are taken and B stays.
        for (int i = 0; i < completedTransfers.size();) {
            transferEntry = (TransferEntry)completedTransfers.elementAt(i);
            // Entries match by equals of the given key against each payload.
            if (matching.equals(TransferEntry.getPayload(transferEntry))) {
                completedTransfers.removeElementAt(i);
                takeout.addElement(transferEntry);
            } else {
                i++;
            }
        }
        return takeout;
    }
}
