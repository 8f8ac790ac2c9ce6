/*
 * Runs tasks on one java.util.Timer. schedule fires a task once after the delay and ignores
 * period, while scheduleAlarm repeats it and ignores the tolerance. purge cancels all pending
 * tasks and installs a fresh Timer, because a cancelled Timer accepts no new tasks.
 */
package com.evralin.utils;

import java.util.Timer;
import java.util.TimerTask;

public class DefaultWakeUpTimerImpl extends WakeUpTimer {
    protected Timer timer = new Timer();

    public void schedule(TimerTask task, long delay, long period) {
        timer.schedule(task, delay);
    }

    public void scheduleAlarm(TimerTask task, long delay, long period, long toleranceInterval) {
        timer.schedule(task, delay, period);
    }

    public void purge() {
        timer.cancel();
        timer = new Timer();
    }
}
