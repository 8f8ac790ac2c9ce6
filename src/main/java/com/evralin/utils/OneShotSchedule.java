/*
 * A schedule that reports itself as not periodic, with its delay passed on to AbstractSchedule.
 */
package com.evralin.utils;

/**
 * Runs its task once, because ScheduledTask re-queues only periodic schedules.
 */
class OneShotSchedule extends AbstractSchedule {

    OneShotSchedule(int theDelay) {
        super(theDelay);
    }

    /**
     * @see com.evralin.utils.TimerSchedule#isPeriodic()
     */
    @Override
    public final boolean isPeriodic() {
        return false;
    }
}
