/*
 * Runs when the invite timer expires and clears the timer first, because showInvitePromptIfDue
 * prompts only when no timer is set.
 */
package com.evralin.contacts;

class InviteTimerTask implements Runnable {
    private final bm manager;

    InviteTimerTask(bm manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        bm.setTimer(manager, null);
        manager.showInvitePromptIfDue();
    }
}
