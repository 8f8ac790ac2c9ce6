/*
 * Runs the stored task each time the broadcast arrives, first calling acquire with the timeout on
 * the service's cpuLock when that lock exists.
 */
package com.evralin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

class AlarmReceiver extends BroadcastReceiver {

    final WakeUpTimerImpl service;
    final long timeout;
	final TimerTask task;
    final long period;
	
	AlarmReceiver(WakeUpTimerImpl service, long timeout, TimerTask task, long period) {
        this.service = service;
		this.timeout = timeout; this.task = task; this.period = period;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.service.cpuLock != null) {
            this.service.cpuLock.acquire(this.timeout);
        }
        task.run();
        // A period of zero or less marks a one-shot run, so the service is cancelled after its
        // single run.
        if (this.period <= 0) {
            this.service.cancel();
        }
    }
}
