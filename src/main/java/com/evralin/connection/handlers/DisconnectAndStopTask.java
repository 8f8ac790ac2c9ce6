package com.evralin.connection.handlers;

import com.evralin.utils.a.Signal;
import com.evralin.utils.a.StateMachine;

/**
 * Like StopAndNotifyTask, but it disconnects the owner's network first. The target machine gets
 * the signal only after disconnect returns, and the owner's machine stops last.
 */
class DisconnectAndStopTask implements Runnable {
    private final ConnectingState owner;
    private final StateMachine target;
    private final Signal event;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a DisconnectAndStopTask object.
     *
     * @param owner
     * @param target
     * @param event
     */
    DisconnectAndStopTask(ConnectingState owner, StateMachine target, Signal event) {
        this.owner = owner;
        this.target = target;
        this.event = event;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    @Override
    public void run() {
        ConnectingState.getNetwork(owner).disconnect();

        //pass the signal to the target machine
        target.processSignal(event);

        //and stop the owner's machine
        ConnectingState.getMachine(owner).stop();
    }
}
