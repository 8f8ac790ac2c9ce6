/*
 * Adapter that ReplyListener hands to TimeoutManager.trackTimeout, so that an expired request
 * calls its callback's onTimeout.
 */
package com.evralin.d.callbacks;

class TimeoutRunnable implements Runnable {
    @Override
    public void run() {
        callback.onTimeout();
    }

    TimeoutRunnable(ReplyListener handler, ResponseCallback callback) {
        owner = handler;
        this.callback = callback;
    }

    private final ReplyListener owner;
    private final ResponseCallback callback;
}
