/*
 * Queued request tagged with the groups type; it holds the visitor that GroupsDeliveryTask later
 * calls.
 */
package com.evralin.contacts;

class GroupsRequest extends PhonebookRequest {
    private final AsyncPhonebookManager manager;
    public PhonebookVisitor callback;

    public GroupsRequest(AsyncPhonebookManager manager, PhonebookVisitor callback) {
        super(manager, AsyncPhonebookManager.groupsType());
        this.manager = manager;
        this.callback = callback;
    }
}
