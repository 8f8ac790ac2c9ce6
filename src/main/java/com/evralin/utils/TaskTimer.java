/*
 * Wraps a Runnable with a TimerSchedule and submits it to an EventSource2 executor as a
 * ScheduledTask. Factory methods choose a OneShotSchedule or a DelaySchedule; the start variants
 * call start at once, while the create variants leave the timer idle. start submits one job after
 * schedule.getPeriod(), stop cancels that job so start can submit again, and cancel also drops the
 * task so the timer can never restart.
 */
package com.evralin.utils;

import com.evralin.events.EventSource2;

/**
 * A wrapper around {@link ScheduledTask} to provide a simple interface that keeps the executor
 * abstracted away from the user.
 *
 */
public class TaskTimer {
    private final TimerSchedule schedule;
    private final EventSource2 executor;
    private ScheduledTask job;
    private final String name;

    private Runnable task;

    // Used to name unnamed timers
    private static volatile int timerCount = 0;

    static TimerSchedule getSchedule(TaskTimer timer) {
        return timer.schedule;
    }

    static EventSource2 getExecutor(TaskTimer timer) {
        return timer.executor;
    }

    public static TaskTimer startOnce(int millis, Runnable task, EventSource2 executor) {
        TaskTimer timer = createOnce(millis, task, executor);
        timer.start();
        return timer;
    }

    public static TaskTimer startNamedOnce(int millis, Runnable task, EventSource2 executor, String name) {
        TaskTimer timer = createNamedOnce(millis, task, executor, name);
        timer.start();
        return timer;
    }

    /**
     * Unlike the int-based named variants, this takes a long delay.
     */
    public static TaskTimer startDelayed(long millis, Runnable task, EventSource2 executor) {
        TaskTimer timer = createDelayed(millis, task, executor);
        timer.start();
        return timer;
    }

    /**
     * Creates a delay schedule, which runs the task again after each delay.
     */
    public static TaskTimer startNamedRepeating(int delay, Runnable task, EventSource2 executor, String name) {
        TaskTimer timer = createNamedDelayed(delay, task, executor, name);
        timer.start();
        return timer;
    }

    /**
     * Create a timer that fires once.
     * @param millis How long to wait before it fires.
     */
    public static TaskTimer createOnce(int millis, Runnable task, EventSource2 executor) {
        return new TaskTimer(new OneShotSchedule(millis), task, executor);
    }

    public static TaskTimer createNamedOnce(int millis, Runnable task, EventSource2 executor, String name) {
        return new TaskTimer(new OneShotSchedule(millis), task, executor, name);
    }

    public static TaskTimer createDelayed(long millis, Runnable task, EventSource2 executor) {
        return new TaskTimer(new DelaySchedule(millis), task, executor);
    }

    public static TaskTimer createNamedDelayed(int millis, Runnable task, EventSource2 executor, String name) {
        return new TaskTimer(new DelaySchedule(millis), task, executor, name);
    }

    private TaskTimer(TimerSchedule schedule, Runnable task, EventSource2 executor) {
        // Unnamed timers are numbered from a shared counter: the first becomes "unnamed_timer1",
        // the next "unnamed_timer2"; toString returns this name.
        this(schedule, task, executor, "unnamed_timer" + (++timerCount));
    }

    private TaskTimer(TimerSchedule schedule, Runnable task, EventSource2 executor, String name) {
        this.schedule = schedule;
        this.executor = executor;
        this.task = task;
        this.name = name;
    }

    public void start() {
        // After cancel the task is null, so start throws instead of silently doing nothing.
        if (task == null) throw new IllegalStateException("QnTaskTimer already canceld");
        // While a job is pending, start does nothing, so repeated calls never queue a second run;
        // after stop, job is null and start submits again.
        if (job == null) {
            job = new ScheduledTask(this, task);
            executor.submitDelayed(job, schedule.getPeriod());
        }
    }

    public void stop() {
        // Stop on a timer that never started or is already stopped does nothing.
        if (job != null) {
            job.cancel();
            job = null;
        }
    }

    public void cancel() {
    	// Only the first cancel has an effect; later calls find task already null and skip.
    	if(task != null){
        stop();
        task = null;
    	}
    }

    @Override
    public String toString() {
        return name;
    }
}
