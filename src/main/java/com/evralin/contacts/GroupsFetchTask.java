/*
 * Runs on the worker thread: it takes the call history list from the phonebook and returns it
 * through deliverGroups, which schedules the visitor callback and starts the next request.
 */
package com.evralin.contacts;

import com.evralin.phonebook.EmailContactList;

class GroupsFetchTask implements Runnable {
    private final AsyncPhonebookManager manager;
    private final GroupsRequest request;

    GroupsFetchTask(AsyncPhonebookManager manager, GroupsRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        EmailContactList source = AsyncPhonebookManager.getPhonebook(manager).getCallHistory();
        AsyncPhonebookManager.deliverGroups(manager, request, source);
    }
}
