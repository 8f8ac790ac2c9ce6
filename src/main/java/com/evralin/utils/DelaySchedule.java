/*
 * A schedule that repeats with its stored period, since isPeriodic returns true.
 */
package com.evralin.utils;

class DelaySchedule extends AbstractSchedule {

    DelaySchedule(long thePeriod) {
        super(thePeriod);
    }

    /**
     * @see com.evralin.utils.TimerSchedule#isPeriodic()
     */
    @Override
    public final boolean isPeriodic() {
        return true;
    }
}
