package com.evralin.utils.a;

/**
 * A signal can be sent to a state machine to trigger an action and state
 * transition.
 * 
 */
public class Signal {
    /**
     * Signals are compared by identity, because Signal does not override equals or hashCode.
     */
    private String value = null;

    public Signal(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
