/*
 * Runs phonebook reads one at a time on a background worker thread and hands the results back
 * through an event dispatcher. load and setLoadListener queue a ContactsRequest or a
 * GroupsRequest, and processNext starts the head of the queue only when no request is current, by
 * submitting a fetch task to the worker. The fetch task reads from the PhonebookManager and calls
 * back through deliverContacts or deliverGroups. Those post a delivery task to the dispatcher and
 * then call requestDone, which clears the current request and starts the next. All access to the
 * queue and to currentRequest goes through methods synchronized on this instance, including the
 * callbacks that arrive from the worker thread.
 */
package com.evralin.contacts;

import com.evralin.events.EventSource2;
import com.evralin.events.PriorityWorkerThread;
import com.evralin.phonebook.EmailContactList;
import com.evralin.phonebook.PhonebookContacts;
import com.evralin.phonebook.PhonebookManager;

import java.util.Vector;

public class AsyncPhonebookManager implements PhonebookManagerInterface {
    private static int PRIORITY_NORMAL = 1;
    private static int PRIORITY_LOW = 2;
    private static int TYPE_UNKNOWN = 0;
    private static int TYPE_CONTACTS = 1;
    private static int TYPE_GROUPS = 2;

    private PhonebookManager phonebookManager;
    private EventSource2 dispatcher;
    /**
     * FIFO queue: requests are appended at the end and taken from index 0, so the calls load,
     * setLoadListener, load run as contacts, groups, contacts.
     */
    private Vector pendingRequests;
    private PriorityWorkerThread worker;
    /**
     * The request whose fetch is on the worker and has not yet been delivered, so at most one
     * request is in flight; null lets the queue advance.
     */
    private PhonebookRequest currentRequest;

    public AsyncPhonebookManager(PhonebookManager manager, EventSource2 dispatcher) {
        this.phonebookManager = manager;
        this.dispatcher = dispatcher;

        pendingRequests = new Vector();

        worker = new PriorityWorkerThread("AsyncPhonebookManager thread", PRIORITY_LOW, PRIORITY_NORMAL, TYPE_UNKNOWN);
        worker.start();
    }

    /**
     * Synchronized, so it reads the queue under the same lock as the threads that change it.
     */
    public synchronized boolean hasPendingOfType(int requestType) {
        // Checks the in-flight request before the waiting ones, so a request counts as pending
        // until its delivery task has been posted.
        boolean found = currentRequest != null && currentRequest.getType() == requestType;

        if (!found) {
            for (int i = 0; i < pendingRequests.size(); i++) {
                if (((PhonebookRequest) pendingRequests.elementAt(i)).getType() == requestType) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public synchronized void load(PhonebookLoadCallback callback, boolean forceRefresh) {
        ContactsRequest request = new ContactsRequest(this, callback, forceRefresh);
        pendingRequests.addElement(request);
        processNext();
    }

    @Override
    public synchronized void setLoadListener(PhonebookVisitor callback) {
        GroupsRequest request = new GroupsRequest(this, callback);
        pendingRequests.addElement(request);
        processNext();
    }

    private synchronized void processNext() {
        // Does nothing while a request is in flight; the next one is started from requestDone.
        if (currentRequest == null && pendingRequests.size() > 0) {
            currentRequest = (PhonebookRequest) pendingRequests.elementAt(0);
            pendingRequests.removeElementAt(0);

            if (currentRequest.getType() == TYPE_CONTACTS) {
                runContactsRequest((ContactsRequest) currentRequest);
            } else if (currentRequest.getType() == TYPE_GROUPS) {
                runGroupsRequest((GroupsRequest) currentRequest);
            }
        }
    }

    private void runContactsRequest(final ContactsRequest pickRequest) {
        worker.submit(new ContactsFetchTask(this, pickRequest));
    }

    private void runGroupsRequest(final GroupsRequest request) {
        worker.submit(new GroupsFetchTask(this, request));
    }

    /**
     * Called from the fetch task on the worker thread. The delivery task only queues the callback
     * and requestDone follows at once, so the next fetch can start before the previous callback
     * has run.
     */
    private synchronized void dispatchContacts(final ContactsRequest request, final PhonebookContacts source) {
        dispatcher.submit(new ContactsDeliveryTask(this, request, source));
        requestDone();
    }

    private synchronized void dispatchGroups(final GroupsRequest request, final EmailContactList source) {
        dispatcher.submit(new GroupsDeliveryTask(this, request, source));
        requestDone();
    }

    synchronized void requestDone() {
        currentRequest = null;
        processNext();
    }

    @Override
    public boolean isLoading() {
        // True while a contacts request is queued or being fetched; groups requests are not
        // counted.
        return hasPendingOfType(TYPE_CONTACTS);
    }

    @Override
    public void terminate() {
        // Stops only the worker thread; the queue and the dispatcher are not touched here.
        worker.terminate();
    }

    /**
     * These package-level helpers let the fetch tasks and requests reach the private
     * phonebookManager, the synchronized dispatch methods and the type constants.
     */
    static PhonebookManager getPhonebook(AsyncPhonebookManager asyncPhonebookManager) {
        return asyncPhonebookManager.phonebookManager;
    }

    static void deliverContacts(AsyncPhonebookManager asyncPhonebookManager, ContactsRequest request, PhonebookContacts contacts) {
        asyncPhonebookManager.dispatchContacts(request, contacts);
    }

    static void deliverGroups(AsyncPhonebookManager asyncPhonebookManager, GroupsRequest request, EmailContactList group) {
        asyncPhonebookManager.dispatchGroups(request, group);
    }

    static int contactsType() {
        return TYPE_CONTACTS;
    }

    static int groupsType() {
        return TYPE_GROUPS;
    }
}
