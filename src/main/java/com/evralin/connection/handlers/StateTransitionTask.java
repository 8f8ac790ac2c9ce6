/*
 * Runnable that, when run, sends the owner's evtAuthDeviceReregister signal through transition,
 * which processes it on the state machine.
 */
package com.evralin.connection.handlers;

class StateTransitionTask implements Runnable {
    private final LoginFlow stateHandler;
    private final Credentials owner;

    StateTransitionTask(LoginFlow stateHandler, Credentials owner) {
        this.stateHandler = stateHandler;
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.transition(this.owner.evtAuthDeviceReregister);
    }
}
