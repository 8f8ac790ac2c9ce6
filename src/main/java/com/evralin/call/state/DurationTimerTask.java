/*
 * Runs every second from the duration timer and fires a TimeoutEvent carrying the milliseconds
 * since the recorded call start.
 */
package com.evralin.call.state;

class DurationTimerTask
        implements Runnable
{
    private final CallController2 owner;

    DurationTimerTask(CallController2 paramCallController2)
    {
        owner = paramCallController2;
    }

    @Override
    public void run()
    {
        // For example, a start at 5 000 ms and a run at 65 000 ms give 60 000.
        long l = System.currentTimeMillis() - CallController2.getCallStartTime(owner);
        owner.fire(new TimeoutEvent(owner, l));
    }
}
