/*
 * Drives a hierarchy of State objects. processSignal asks the current state for a transition,
 * which walks up parent states to find a handler. It then exits old states bottom-up, notifies
 * StateMonitor listeners, runs after-exit actions and enters new states top-down. setInitialState
 * must come before start, and signals are ignored before start and after stop. The inTransition
 * flag only detects signals sent while a transition runs; such signals are still processed, with a
 * warning.
 */
package com.evralin.utils.a;

import com.evralin.utils.IdentitySet;
import com.evralin.utils.ObjectBag;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;

public class StateMachine {

	static Class loggerClass;
	private static final Logger log;
	static {
		if (loggerClass == null)
			loggerClass = classForName("com.evralin.utils.a.StateMachine");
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

	/** Null if not yet set */
	private State initialState = null;

	/** Null while not running */
	private State currentState = null;

	private boolean running = false;

	private ObjectBag listeners = new IdentitySet();

	/** Whether the current state machine is running a transition. */
	private boolean inTransition = false;

	private final String name;

	public StateMachine(String name) {
		this.name = name;
	}

	/**
	 * Starts with deepest nested initial state of the one given. This means that initial states are automatically
	 * "defined" for child states.
	 * @param initState
	 */
	public void setInitialState(State initState) {
		if (currentState != null)
			throw new IllegalStateException("Cannot change initial state after state machine started.");
		// Stores the deepest nested initial state and reports it to monitors with a null old
		// state, so they can mark their watched states active.
		this.initialState = initState.deepestInitial();
		notifyMonitors(null, initialState);
	}

	public void start() {
		if (initialState == null)
			log.warn(this.name + " start called on state machine without initial state set.");

		// With no initial state set, the machine runs with a null current state, and processSignal
		// only warns.
		currentState = initialState;
		running = true;
	}

	public void stop() {
		currentState = null;
		running = false;
	}

	public void processSignal(Signal s) {
		if (!running)
			return;
		else if (currentState == null) {
			log.warn(this.name + " processSignal called on state machine without active state: " + s);
			return;
		}

		if (inTransition)
			log.warn(this.name
					+ " processSignal called recursively. This is likely not what you wanted."
					+ " Consider dealying until transition finished: " + s);
		inTransition = true;

		// Runs the matched transition's action before any exit action. It returns the target's
		// deepest initial state, or null when no state in the parent chain handles the signal.
		State newState = currentState.transition(s);
		// A transition that resolves to the current state runs only its action; no exit or entry
		// actions run.
		if (newState != null && newState != currentState) {
			// exit and enter stop at shared ancestors. For example, moving from A1 to A2, both
			// children of A, exits only A1 and enters only A2, and A's timeout timer keeps
			// running.
			currentState.exit(newState);
			State oldState = currentState;
			currentState = newState;
			log.debug(this.name + " State Transition: " + oldState.toString() + " -> " + currentState.toString()
					+ " due to signal: " + s.toString()
					+ describeExtra());
			notifyMonitors(oldState, currentState);
			oldState.afterExit(newState);
			// Cleared before the entry actions run, so signals sent from them do not warn as
			// recursive.
			inTransition = false;
			currentState.enter(oldState);
        } else if(newState == null){
            log.debug(this.name + " undefined transition: "+currentState + " / "+ s + describeExtra());
        }

		inTransition = false;
	}

	public String describeStates() {
        StringBuffer name = new StringBuffer();
        // Lists the current state and then each of its ancestors, for example "A1 < A".
        State s = currentState;
        name.append(currentState);
        while((s = s.getParent()) != null) {
            name.append(" < ").append(s);
        }
		return name.toString();
	}

	public boolean isInState(State state) {
		// True when the current state is the given state or any state nested inside it.
		return currentState.isSubstateOf(state);
	}

	void addMonitor(StateMonitor listener) {
		// Listeners live in an IdentitySet, so adding the same monitor twice keeps a single copy.
		// A monitor added after setInitialState is brought up to date at once.
		listeners.add(listener);
		if (initialState != null)
			listener.onTransition(null, initialState);
	}

	void notifyMonitors(State oldState, State newState) {
		// Monitors are called in the hashtable's unspecified order.
		Enumeration enumVal = listeners.elements();
		while (enumVal.hasMoreElements()) {
			StateMonitor listener = (StateMonitor) enumVal.nextElement();
			listener.onTransition(oldState, newState);
		}
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isInInitialState() {
		// Compares by identity with the resolved deepest initial state, not with the state that
		// was passed to setInitialState.
		return currentState == initialState;
	}

	public String toString() {
		return "Machine [" + name + "] " + getClass().getName() + " in states: {" + describeStates() + "}"
				+ describeExtra();
	}

	/**
	 * Subclasses override this to append extra context to transition logs and to toString.
	 */
	protected String describeExtra() {
		return "";
	}
}
