/*
 * Loads the phonebook and reports through a callback, with a load listener, a check for loading in
 * progress, and termination.
 */
package com.evralin.contacts;

public interface PhonebookManagerInterface {

    void load(PhonebookLoadCallback callback, boolean requestChangeContent);

    void setLoadListener(PhonebookVisitor visitor);

    boolean isLoading();

    void terminate();
}
