package com.evralin.connection.handlers;

import com.evralin.utils.a.Signal;
import com.evralin.utils.a.StateMachine;

/**
 * Forwards a signal to another machine, then stops the owner's machine. The target processes the
 * signal before the owner's machine is stopped.
 */
class StopAndNotifyTask implements Runnable {
    private final ConnectingState owner;
    private final StateMachine target;
    private final Signal event;

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a StopAndNotifyTask object.
     *
     * @param owner
     * @param target
     * @param event
     */
    StopAndNotifyTask(ConnectingState owner, StateMachine target, Signal event) {
        this.owner = owner;
        this.target = target;
        this.event = event;
    }

    //~ Methods --------------------------------------------------------------------------------------------------

    @Override
    public void run() {
        //pass the signal to the target machine
        target.processSignal(event);

        //and stop the owner's machine
        ConnectingState.getMachine(owner).stop();
    }
}
