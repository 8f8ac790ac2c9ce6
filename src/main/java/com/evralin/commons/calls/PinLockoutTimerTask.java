/*
 * On timer expiry, runs the reset task of the manager owning the given lockout task.
 */
package com.evralin.commons.calls;

class PinLockoutTimerTask implements Runnable {

    private final PinLockoutTask task;

    PinLockoutTimerTask(PinLockoutTask task) {
        this.task = task;
    }

    public void run() {
        PinLockManager.getResetTask(PinLockoutTask.getOuter(task)).run();
    }
}
