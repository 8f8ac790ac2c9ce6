/*
 * Keeps the device awake during calls through wake locks. The active indicator holds a partial
 * lock under a fixed tag, which is created once and reused. The hold indicator holds a
 * screen-bright lock that also wakes the screen, and that lock is discarded on hide. Other tags
 * can use acquireWakeLock and releaseWakeLock directly. Every method synchronizes on this manager.
 */
package com.evralin.android.telephony;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.evralin.commons.calls.CallIndicatorView;

import java.util.HashMap;

public class WakeLockManager implements CallIndicatorView {

    private Context context;
    private PowerManager.WakeLock screenWakeLock;
    /**
     * Maps each tag to one non-counted wake lock, created on the first acquire and kept after
     * release for reuse.
     */
    private HashMap wakeLocks;

    public WakeLockManager(Context context) {
        this.context = context;
        screenWakeLock = null;
        wakeLocks = new HashMap();
    }

    @Override
    public synchronized void showActiveIndicator() {
        acquireWakeLock("evralin_call_partial_wake");
    }

    @Override
    public synchronized void hideActiveIndicator() {
        releaseWakeLock("evralin_call_partial_wake");
    }

    @Override
    public synchronized void showHoldIndicator() {

        if (screenWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Created lazily and set back to null on hide, so each show that follows a hide builds
            // a new lock.
            screenWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "evralin_call_screen_bright");
        }
        // The isHeld check keeps repeated shows from acquiring the lock twice.
        if (screenWakeLock != null && !screenWakeLock.isHeld()) {
            screenWakeLock.acquire();
        }
    }

    @Override
    public synchronized void hideHoldIndicator() {

        if (screenWakeLock != null && screenWakeLock.isHeld()) {
            screenWakeLock.release();
        }
        screenWakeLock = null;
    }
    public synchronized void acquireWakeLock(String tag) {
        if (!wakeLocks.containsKey(tag)) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // HTC devices before API 14 get a screen-dim lock instead of a partial one
                int parm = PowerManager.PARTIAL_WAKE_LOCK;
                if (Build.MANUFACTURER.toLowerCase().contains("htc")) {
                    if (Build.VERSION.SDK_INT < 14) {
                        parm = PowerManager.SCREEN_DIM_WAKE_LOCK;
                    }
                }
                PowerManager.WakeLock wakeLock = pm.newWakeLock(parm, tag);
                wakeLock.setReferenceCounted(false);
                wakeLocks.put(tag, wakeLock);
            }
        }
        PowerManager.WakeLock lock = (PowerManager.WakeLock) wakeLocks.get(tag);
        // Lock counting is disabled, so repeated acquires are freed by a single release call
        // below.
        lock.acquire();
    }
    public synchronized void releaseWakeLock(String tag) {
        // A tag that was never acquired is ignored, and a lock that is not held is left alone.
        if (!wakeLocks.containsKey(tag)) {
            return;
        }
        PowerManager.WakeLock lock = (PowerManager.WakeLock) wakeLocks.get(tag);
        if (lock.isHeld()) {
            lock.release();
        }
    }
}
