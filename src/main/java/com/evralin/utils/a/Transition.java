/*
 * Binds a signal to a target state and an action. State.transition calls execute and then resolves
 * the target's deepest initial state.
 */
package com.evralin.utils.a;

class Transition {
    /** A transition with this action will do nothing other than switch states */
    private static final Runnable NO_OP = new NoOpAction();

    private final Signal signal;
    private final State target;

    private final Runnable action;

    Transition(Signal s, State t) {
        this(s, t, NO_OP);
    }

    Transition(Signal s, State t, Runnable a) {
        // A null action is rejected; the two-argument constructor passes the shared NO_OP instead.
        if (a == null)
            throw new IllegalArgumentException();
        this.signal = s;
        this.target = t;
        this.action = a;
    }

    void execute() {
        action.run();
    }
    
    public State getTarget(){
        return target;
    }
}
