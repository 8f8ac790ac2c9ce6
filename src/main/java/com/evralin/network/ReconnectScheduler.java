/*
 * Plans the next reconnect attempt and grows the back-off. run logs the current delay, then runs a
 * ConnectAttemptTask at once when the delay is 0 and otherwise schedules it on the wake-up timer.
 * After that it raises the delay and adds random jitter. getManager and getHandler let the tasks
 * it creates reach its fields.
 */
package com.evralin.network;

import com.evralin.security.SecureRandom;

class ReconnectScheduler implements Runnable {
    private final ConnectionHandler handler;
    private final ConnectionStateMachine manager;

    ReconnectScheduler(ConnectionStateMachine manager, ConnectionHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    static ConnectionStateMachine getManager(ReconnectScheduler scheduler) {
        return scheduler.manager;
    }

    static ConnectionHandler getHandler(ReconnectScheduler scheduler) {
        return scheduler.handler;
    }

    @Override
    public void run() {
        ConnectionStateMachine.LOG.debug(new StringBuffer().append("Going to wait ").append(ConnectionStateMachine.getRetryDelay(this.manager)).append("ms before creating new socket").toString());
        Runnable newRunnable = new ConnectAttemptTask(this);
        // A delay of 0 means connect immediately; ReconnectTask resets the delay to 0, and the
        // next delay then starts from 1000 ms.
        if (ConnectionStateMachine.getRetryDelay(this.manager) == 0) {
            this.handler.getEventQueue().submit(newRunnable);
            ConnectionStateMachine.setRetryDelay(this.manager, 1000);
        } else {
            // Timer.schedule with a period runs DelayedConnectTask again every 30000 ms after the
            // first delay.
            ConnectionStateMachine.getWakeUpTimer(this.manager).schedule(new DelayedConnectTask(this, newRunnable), (long) ConnectionStateMachine.getRetryDelay(this.manager), 30000);
            // Doubles the delay up to five minutes, or up to 30 seconds where the handler asks for short retries
            ConnectionStateMachine.setRetryDelay(this.manager, Math.min(300000, ConnectionStateMachine.getRetryDelay(this.manager) * 2));
            if (this.handler.getReconnectPolicy().isAllowed()) {
                ConnectionStateMachine.setRetryDelay(this.manager, Math.min(ConnectionStateMachine.getRetryDelay(this.manager), 30000));
            }
            // The CPU lock is released only on the delayed path.
            ConnectionStateMachine.getCpuLock(this.manager).release();
        }
        // The jitter bound equals the delay, with a minimum of 1. Example: from 0, the delay
        // becomes 1000, plus a random amount bounded by 1000. At 1500, the timer waits 1500, the
        // delay doubles to 3000, and then it gains a random amount bounded by 3000.
        int randomMod = Math.max(1, (int) (((double) ConnectionStateMachine.getRetryDelay(this.manager)) * 1.0d));
        SecureRandom random = SecureRandom.getInstance();
        ConnectionStateMachine.addRetryDelay(this.manager, random.nextInt(randomMod));
    }
}
