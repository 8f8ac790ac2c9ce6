package com.evralin.chat.persistent;

import com.evralin.core.commands.CommandListener;

/**
 * Clears the undecryptable SMS after the notice dialog is answered, whatever the toggle value.
 */
class SyncCallback extends CommandListener {
    final ConversationManager manager;

    SyncCallback(ConversationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onToggle(boolean enabled) {
        this.manager.session.getThread().submit(new ReloadTask(this));
    }
}
