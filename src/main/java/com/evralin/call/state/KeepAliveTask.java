/*
 * Runs once the 20 000 ms keep-alive delay has passed, replaying the ringtone or toggling mute
 * with a headset.
 */
package com.evralin.call.state;

class KeepAliveTask
        implements Runnable
{
    private final CallController2 owner;

    KeepAliveTask(CallController2 paramCallController2)
    {
        owner = paramCallController2;
    }

    @Override
    public void run()
    {
        CallController2.startPlayback(owner);
    }
}
