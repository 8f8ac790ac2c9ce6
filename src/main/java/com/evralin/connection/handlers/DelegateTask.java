package com.evralin.connection.handlers;

/**
 * Runnable that runs whatever release Runnable the owning Credentials returns at run time, not at
 * construction.
 */
class DelegateTask implements Runnable {
    private final Credentials owner;

    DelegateTask(Credentials owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Credentials.getReleaseRunnable(this.owner).run();
    }
}
