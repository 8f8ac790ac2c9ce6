/*
 * Runnable that runs first and then second; State.addEntryAction builds these to append further
 * entry actions.
 */
package com.evralin.utils.a;

class SequenceAction implements Runnable {
    final State owner;
    
    final Runnable first;
    final Runnable second;

    SequenceAction(State owner, Runnable first, Runnable second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    public void run() {
        first.run();
        second.run();
    }
}
