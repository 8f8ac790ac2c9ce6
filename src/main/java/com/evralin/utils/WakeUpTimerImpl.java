/*
 * Implements WakeUpTimer with AlarmManager RTC_WAKEUP alarms. scheduleAlarm builds a broadcast
 * PendingIntent with a unique action and registers an AlarmReceiver for exactly that action on the
 * application context. It then sets a one-shot or repeating alarm. cancel, also reached through
 * purge, cancels the alarm and unregisters the receiver, which lets this instance schedule again.
 */
package com.evralin.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.evralin.security.SecureRandom;
import com.evralin.utils.device.AppContextHolder;

import java.util.TimerTask;

/**
 * Timer based on {@link AlarmManager} alarms that wake up the device.
 */
public class WakeUpTimerImpl extends WakeUpTimer {
    /**
     * Shared source of the random int appended to each intent action.
     */
    private static SecureRandom random = SecureRandom.getInstance();
    private BroadcastReceiver receiver;
    private PendingIntent pendingIntent;
    @Override
    public void schedule(TimerTask task, long delay, long period) {
        // Passes -1 as the alarm period, so the alarm is set once; the requested period only
        // reaches AlarmReceiver as expectedPeriod.
        scheduleAlarm(task, delay, -1, period);
    }

    @Override
    public synchronized void scheduleAlarm(TimerTask task, long delay, long period, long expectedPeriod) {
        // One alarm per instance: pendingIntent stays set until cancel, so a second call before
        // cancel throws.
        if (this.pendingIntent != null)
            throw new IllegalStateException("Can only schedule one task at once.");
        // Make the action unique so that the receiver only reacts to its own alarm.
        Intent intent = new Intent("com.evralin.android.wakeuptimer" + task.hashCode() + "." + random.nextInt());
        pendingIntent = PendingIntent.getBroadcast(AppContextHolder.getContext(), 0, intent, 0);
        receiver = new AlarmReceiver(this, expectedPeriod, task, period);
        AppContextHolder.getContext().registerReceiver(receiver, new IntentFilter(intent.getAction()));
        AlarmManager am = (AlarmManager) AppContextHolder.getContext().getSystemService(AppContextHolder.getContext().ALARM_SERVICE);

        // A period of zero or less, including the -1 from schedule, sets one alarm at now plus
        // delay; a positive period repeats every period milliseconds.
        if (period <= 0) {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, period, pendingIntent);
        }

    }

    /**
     * Cancel timers once they are no longer needed.
     */
    public synchronized void cancel() {
        // Does nothing when no alarm is scheduled; otherwise it clears both fields afterwards so
        // scheduleAlarm may run again.
        if (pendingIntent != null) {
            AlarmManager am = (AlarmManager) AppContextHolder.getContext().getSystemService(AppContextHolder.getContext().ALARM_SERVICE);
            am.cancel(pendingIntent);
            AppContextHolder.getContext().unregisterReceiver(receiver);
            pendingIntent = null;
            receiver = null;
        }
    }

    @Override
    public void purge() {
        cancel();
    }


}
