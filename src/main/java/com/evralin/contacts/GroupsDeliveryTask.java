/*
 * Runs on the dispatcher's thread and passes the fetched EmailContactList to the visit method of
 * the request's PhonebookVisitor callback.
 */
package com.evralin.contacts;

import com.evralin.phonebook.EmailContactList;

class GroupsDeliveryTask implements Runnable {
    private final AsyncPhonebookManager manager;
    private final GroupsRequest request;
    private final EmailContactList group;

    GroupsDeliveryTask(AsyncPhonebookManager manager, GroupsRequest request, EmailContactList group) {
        this.manager = manager;
        this.request = request;
        this.group = group;
    }

    @Override
    public void run() {
        request.callback.visit(group);
    }
}
