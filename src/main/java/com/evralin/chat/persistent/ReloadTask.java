package com.evralin.chat.persistent;

/**
 * Reloads the session notices on the executor thread.
 */
class ReloadTask implements Runnable {
    private final SyncCallback owner;

    ReloadTask(SyncCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.manager.session.getNotices().reload();
    }
}
