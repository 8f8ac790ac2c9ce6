/*
 * Timer task that runs the owner's Runnable only once the owner's deadline has passed; if a reset
 * moved the deadline later, it schedules a fresh task for the time left instead, all under the
 * owner's lock, and records in the owner whether a task is still pending.
 */
package com.evralin.utils;

import java.util.TimerTask;

/**
 * A task created by RestartableTimer to execute when the timeout expires.
 */
public class TimeoutTask extends TimerTask {

    /**
     * The parent.
     */
    private final RestartableTimer owner;
    /**
     * The task associated.
     */
    private Runnable task;

    /**
     * Constructs a task.
     */
    public TimeoutTask(RestartableTimer rateLimiter, Runnable task) {
        this.owner = rateLimiter;
        this.task = task;
    }

    /**
     * The task's run() method.
     */
    @Override
    public final void run() {
        synchronized (owner) {
            long timeRemaining = RestartableTimer.getDeadline(owner) - System.currentTimeMillis();
            boolean scheduled = true;

            if (timeRemaining < 0) {
                if (task != null) {
                    task.run();
                    scheduled = false;
                } else {
                    scheduled = false;
                }
            } else {
                // A java.util.TimerTask cannot be scheduled twice, so a new instance is created
                // for the remaining time.
                RestartableTimer.setTimerTask(owner, new TimeoutTask(owner, task));
                RestartableTimer.getTimer(owner).schedule(RestartableTimer.getTimerTask(owner), timeRemaining);
            }

            RestartableTimer.setScheduled(owner, scheduled);
        }
    }
}
