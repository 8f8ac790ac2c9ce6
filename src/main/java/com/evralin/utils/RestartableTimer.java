package com.evralin.utils;

import java.util.Hashtable;
import java.util.Timer;

/**
 * A timeout "deadline" that can be reset; the task runs once the deadline
 * has passed without a further reset.
 */
public class RestartableTimer {

    /**
     * Set of timers containing a Single timer for each thread.
     */
    private static Hashtable timers = new Hashtable();
    /**
     * The current timeout deadline. 
     */
    private long deadline;
    /**
     * The TimerTask.
     */
    private TimeoutTask timerTask;
    /**
     * The timeout event.
     */
    private Runnable task;
    /**
     * The task is scheduled on the Timer
     */
    private boolean scheduled = false;
    /**
     * The delay.
     */
    private long delay;

    /**
     * The Timer instance.
     */
    private final Timer timer;

    /**
     * Constructor gets the time period we want this to be
     */
    public RestartableTimer(long delay) {
        // A thread's shared Timer runs every task created on that thread one after another on a
        // single thread, so a slow task delays the others.
        this.delay = delay;
        synchronized (timers) {
            Thread cur_thread = Thread.currentThread();
            Timer t = (Timer) timers.get(cur_thread);
            if (t == null) {
                t = QnTimer.createTimer("TimerFor" + cur_thread.toString());
                timers.put(cur_thread, t);
            }
            timer = t;
        }
    }

    /**
     * The task is associated.
     */
    public synchronized void setTask(Runnable theTask) {
        task = theTask;
    }

    /**
     * Schedules the task for when the timer times out.
     * @param task The Runnable to invoke when the timer times out.
     * @return The TimeOutTask.
     */
    public synchronized TimeoutTask schedule(Runnable task) {
        // Only one TimeoutTask is pending at a time. The old one is cancelled, and a new one is
        // made because a TimerTask cannot be scheduled twice.
        if (timerTask != null) {
            timerTask.cancel();
        }

        setTask(task);

        timerTask = new TimeoutTask(this, task);
        // The deadline is not moved here. Without a reset() the deadline has already passed, so
        // the task runs once `delay` has elapsed.
        timer.schedule(timerTask, delay);
        scheduled = true;

        return this.timerTask;
    }

    /**
     * Reset the deadline. If the timer has expired, reschedule.
     */
    public synchronized void reset() {
        deadline = System.currentTimeMillis() + delay;

        // With task null this schedules a TimeoutTask that only clears the scheduled flag when it
        // expires.
        if (timerTask == null || !scheduled) {
            schedule(task);
        }
    }

    /**
     * Cancel executin.
     */
    public synchronized void cancel() {
        // timerTask is kept, but the cleared flag makes the next reset() schedule again.
        if (timerTask != null) {
            timerTask.cancel();
        }

        scheduled = false;
    }

    /**
     * Returns the deadline for this timeout.
     */
    static long getDeadline(RestartableTimer restartableTimer) {
        // The static accessors let TimeoutTask reach private state. Callers hold the owner's
        // monitor, the same lock the instance's synchronized methods use.
        return restartableTimer.deadline;
    }

    /**
     * Sets the TimerTask.
     */
    static TimeoutTask setTimerTask(RestartableTimer restartableTimer, TimeoutTask timerTask) {
        return restartableTimer.timerTask = timerTask;
    }

    /**
     * Sets the scheduled state.
     */
    static boolean setScheduled(RestartableTimer restartableTimer, boolean scheduled) {
        return restartableTimer.scheduled = scheduled;
    }

    /**
     * Returns the TimerTask 
     */
    static TimeoutTask getTimerTask(RestartableTimer restartableTimer) {
        return restartableTimer.timerTask;
    }

    /**
     * Returns the associated Timer.
     */
    static Timer getTimer(RestartableTimer restartableTimer) {
        return restartableTimer.timer;
    }

}
