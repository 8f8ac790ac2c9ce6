package com.evralin.chat.persistent;

/**
 * Drops the stored SMS that could not be decrypted and saves the emptied store, on the executor
 * thread.
 */
class ReloadTask implements Runnable {
    private final SyncCallback owner;

    ReloadTask(SyncCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.manager.session.getHooks().saveState();
    }
}
