/*
 * Timer task from ActiveCall.changeState that removes the call from its registry only if it is
 * still "Hung Up" when it runs.
 */
package com.evralin.commons.calls;

class HangUpTask implements Runnable
{
    private final ActiveCall call;

    HangUpTask(ActiveCall         call)
    {
        this.call = call;
    }

    @Override
    public void run()
    {
        if (ActiveCall.getStateOf(call).equals("Hung Up"))
            ActiveCall.getRegistry(call).removeCall(call);
    }
}
