/*
 * Abstract timer that also implements AudioProcessor. create builds an instance through
 * ComponentFactory, keeping the loaded Class in cachedClass so the lookup by name happens once,
 * and then binds the given CpuSpeedLock. Subclasses supply scheduleAlarm, schedule and purge.
 */
package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.utils.device.CpuSpeedLock;

import java.util.TimerTask;

/**
 * Timer whose implementation is looked up through {@link ComponentFactory}
 * and bound to a {@link CpuSpeedLock}.
 */
public abstract class WakeUpTimer implements AudioProcessor {

    CpuSpeedLock cpuLock;

    static Class cachedClass;

    public static WakeUpTimer create(CpuSpeedLock cpuLock) {
        WakeUpTimer timer;
        if (cachedClass == null) {
            Class cls = loadClass("com.evralin.utils.WakeUpTimer");
            cachedClass = cls;
            timer = (WakeUpTimer)ComponentFactory.createInstance(cls);
        }
        else {
            timer = (WakeUpTimer)ComponentFactory.createInstance(cachedClass);
        }
        // create returns null when the factory gives no instance or bindLock refuses the lock; the
        // base bindLock always accepts.
        if (timer == null || !timer.bindLock(cpuLock)) {
            return null;
        }

        return timer;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            // A missing class becomes NoClassDefFoundError, an Error, so create declares no
            // checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    protected boolean bindLock(CpuSpeedLock cpuLock) {
        this.cpuLock = cpuLock;
        return true;
    }

    public abstract void scheduleAlarm(TimerTask task, long delay, long period, long expectedPeriod);

    public abstract void schedule(TimerTask task, long delay, long period);

    public abstract void purge();
}
