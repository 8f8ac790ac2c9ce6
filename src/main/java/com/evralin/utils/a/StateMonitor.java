/*
 * Tracks whether the owning machine's current state, or any of its ancestors, is in a fixed set of
 * watched states. It runs one action when that becomes true and another when it stops being true.
 * The machine calls onTransition on each state change, and the constructor registers the monitor
 * and syncs it with the machine's initial state.
 */
package com.evralin.utils.a;

import com.evralin.utils.IdentitySet;
import com.evralin.utils.logger.Logger;

/**
 * Runs logic on a set of states defined for the machine.
 *
 */
public class StateMonitor {

    static Class loggerClass;
    private static final Logger log;
    static {
        if (loggerClass == null)
            loggerClass = classForName("com.evralin.utils.a.StateMonitor");
        log = com.evralin.utils.logger.Logger.getClassLogger(loggerClass);
    }

    static Class classForName(String className) {
        Class clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return clazz;

    }

	private final String name;

	private final IdentitySet states;
	/**
	 * Holds the watched states that lie on the current state's ancestor chain; only whether it is
	 * empty decides which action runs.
	 */
	private final IdentitySet activeStates = new IdentitySet();

	public StateMonitor(StateMachine owner, String name, State[] states) {
		IdentitySet s = new IdentitySet();
		for (int i = 0; i < states.length; i++)
			s.add(states[i]);
		this.name = name;
		this.states = s;
		// Must come after states is assigned, because addMonitor may call onTransition right away,
		// and that reads states and activeStates. This first call happens before any action can be
		// set, so no entry action runs for it.
		owner.addMonitor(this);
	}

	private Runnable entryAction = null;
	private Runnable exitAction = null;

	public void setEntryAction(Runnable entryAction) {
		if (this.entryAction != null)
			throw new IllegalStateException("Set entry action of state set " + name + " twice.");
		this.entryAction = entryAction;
	}

	public void setExitAction(Runnable exitAction) {
		if (this.exitAction != null)
			throw new IllegalStateException("Set exit action of state set " + name + " twice.");
		this.exitAction = exitAction;
	}

	protected void onTransition(State from, State to) {
		boolean wasEmpty = activeStates.isEmpty();

		// Removes the old state and all its ancestors, then re-adds the watched ones on the new
		// state's chain.
		State s = from;
		while (s != null) {
			activeStates.remove(s);
			s = s.getParent();
		}

		s = to;
		// A do-while, so the new state must be non-null, while the old state may be null on the
		// first notification.
		do {
			if (states.contains(s))
				activeStates.add(s);
			s = s.getParent();
		} while (s != null);

		boolean isEmpty = activeStates.isEmpty();

		// Actions fire only when the set changes between empty and non-empty. When watching A, a
		// move from A1 to A2 under A removes and re-adds A, so nothing runs. A move from A1 to an
		// unwatched B empties the set and runs the exit action.
		if (wasEmpty && !isEmpty) {
			log.debug("State monitoring set " + this.name + " activated due to transition from " + from + " to " + to
					+ ".");
			if (entryAction != null)
				entryAction.run();
		} else if (!wasEmpty && isEmpty) {
			log.debug("State monitoring set " + this.name + " deactivated due to transition from " + from + " to " + to
					+ ".");
			if (exitAction != null)
				exitAction.run();
		}

	}
}
