/*
 * Reports whether a timer repeats and the period it uses.
 */
package com.evralin.utils;

public interface TimerSchedule {

    public abstract boolean isPeriodic();

    public abstract long getPeriod();

}
