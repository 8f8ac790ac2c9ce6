/*
 * Checked exception that keeps the ConversationManager it concerns; the package constructor takes
 * a SyncCallback but stores only the manager.
 */
package com.evralin.chat.persistent;

class ConversationManagerException extends Exception {

    private final ConversationManager manager;
    
    private ConversationManagerException(final ConversationManager manager) {
        this.manager = manager;
    }

    ConversationManagerException(final ConversationManager manager, final SyncCallback callback) {
        this(manager);
    }
}
