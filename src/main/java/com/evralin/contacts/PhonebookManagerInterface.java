package com.evralin.contacts;

/**
 * Loads phonebook contacts in the background and lets visitors walk the result.
 */
public interface PhonebookManagerInterface {

    void requestLoad(PhonebookLoadCallback callback, boolean requestChangeContent);

    void accept(PhonebookVisitor visitor);

    boolean isRunning();

    void terminate();
}
