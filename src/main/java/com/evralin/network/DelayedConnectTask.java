/*
 * Timer task used by ReconnectScheduler for delayed reconnects: when the timer fires, it only
 * submits the wrapped Runnable to the handler's event queue, so the attempt runs there and not on
 * the timer thread.
 */
package com.evralin.network;

import java.util.TimerTask;

class DelayedConnectTask extends TimerTask {
    private final ReconnectScheduler owner;
    private final Runnable task;

    DelayedConnectTask(ReconnectScheduler owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        ReconnectScheduler.getHandler(this.owner).getEventQueue().submit(this.task);
    }
}
