package com.evralin.utils;

abstract class AbstractSchedule implements TimerSchedule {

    private long period;

    /**
     * The value is stored as given; OneShotSchedule passes its int delay here.
     */
    AbstractSchedule(long thePeriod) {
        super();
        period = thePeriod;
    }

    /**
     * @see com.evralin.utils.TimerSchedule#getPeriod()
     */
    @Override
    public final long getPeriod() {
        return this.period;
    }
}
