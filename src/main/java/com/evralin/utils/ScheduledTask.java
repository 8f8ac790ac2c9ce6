/*
 * Runnable that runs a wrapped task unless cancelled and, when the scheduler's schedule reports
 * isPeriodic, resubmits itself to the scheduler's executor with that schedule's period.
 */
package com.evralin.utils;

class ScheduledTask implements Runnable {

    private final Runnable task;
    private final TaskTimer scheduler;
    private volatile boolean cancelled;

    public ScheduledTask(TaskTimer sched, Runnable theTask) {
        super();
        this.scheduler = sched;
        this.cancelled = false;
        task = theTask;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        if (!cancelled) {
            // Resubmitting before running keeps the repetition going even if the task throws.
            if (TaskTimer.getSchedule(scheduler).isPeriodic()) {
                TaskTimer.getExecutor(scheduler).submitDelayed(this, 
                        TaskTimer.getSchedule(scheduler).getPeriod());
            }
            task.run();
        }
    }
    
    public void cancel() {
        this.cancelled = true;
    }
}
