/*
 * Base class for queued phonebook requests; its type integer decides which fetch task
 * AsyncPhonebookManager.processNext starts.
 */
package com.evralin.contacts;

public abstract class PhonebookRequest {
    private final AsyncPhonebookManager manager;
    private int type;

    protected PhonebookRequest(AsyncPhonebookManager manager, int type) {
        this.manager = manager;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
