package com.evralin.utils.a;

import com.evralin.events.EventSource2;
import com.evralin.utils.TaskTimer;

import java.util.Hashtable;

/** 
 * State in a state machine.
 * Allows nesting states, with inherited transitions and actions that
 * sit on the nested states (child states).
 * 
 * A child state can not be entered without entering also the parent state.
 */
public class State {

	private final String name;
	private final State parent;

	private State initialState = null;
	/**
	 * Maps each Signal to its Transition; adding a second transition for the same signal replaces
	 * the first.
	 */
	private Hashtable transitions = new Hashtable();

	private Runnable entryAction = null;
	private Runnable exitAction = null;
	private Runnable afterExitAction = null;
	
	/**
	 * Zero or below means that no timeout is set.
	 */
	private int timeoutMillis = -1;
	private Runnable timeoutAction;
	private EventSource2 timerContext;
	/** timer is active only when the state is entered */
	private TaskTimer timeoutTimer;

	/** top level state */
	public State(String name) {
		this.name = name;
		this.parent = null;
	}

	/** substate of parent state */
	public State(String name, State parent) {
		this.name = name;
		this.parent = parent;
	}

	public String toString() {
		return getName();
	}

	public String getName() {
		return name;
	}

	/**
	 * The initial state must be a direct child of this state.
	 */
	public void setInitialState(State initialState) {
		if (initialState.parent != this)
			throw new IllegalArgumentException("Initial state " + initialState + " is not substate of " + this);
		this.initialState = initialState;
	}

	/** Returns the initial state, searching for initial-initial, if required */
	State deepestInitial() {
		// For example, if A starts in B and B starts in C, then A.deepestInitial() returns C.
		return initialState != null ? initialState.deepestInitial() : this;
	}

	public void addTransition(Signal s, State targetState) {
		transitions.put(s, new Transition(s, targetState));
	}

	public void addTransition(Signal s, State targetState, Runnable action) {
		transitions.put(s, new Transition(s, targetState, action));
	}
	
	/**
	 * Runs timeoutAction some time (timerMilis) after the state was entered.
	 * The task timer is part of the specified EventSource and is cancelled when the state is exited.
	 * */
	public void setTimeout(int timerMilis, EventSource2 src, Runnable timeoutAction) {
		this.timeoutMillis = timerMilis;
		this.timeoutAction = timeoutAction;
		this.timerContext = src;
	}

	protected State getParent() {
		return parent;
	}

	/**
	 * Runs the transition action before any state is exited. A signal this state does not handle
	 * goes to its parent; null means no state handles it.
	 */
	State transition(Signal s) {
		State targetState;
		if (transitions.containsKey(s)) {
			Transition t = (Transition) transitions.get(s);
			t.execute();
			targetState = t.getTarget().deepestInitial();
		} else if (parent != null) {
			targetState = parent.transition(s);
		} else {
			targetState = null;
		}
		return targetState;
	}

	protected boolean isSubstateOf(State state) {
		if (state == this)
			return true;
		else if (parent != null)
			return parent.isSubstateOf(state);
		else
			return false;
	}

	public void setEntryAction(Runnable entryAction) {
		if (this.entryAction != null)
			throw new IllegalStateException("Set entry action of state " + name + " twice.");
		this.entryAction = entryAction;
	}
	
	/**
	 * Appends an action to be run after the existing entry action.
	 */
	public void addEntryAction(Runnable a){
		if ( this.entryAction != null)
			this.entryAction = new SequenceAction(this, this.entryAction, a);
		else
			this.entryAction =a;
	}

	public void setExitAction(Runnable exitAction) {
		if (this.exitAction != null)
			throw new IllegalStateException("Setting exit action of state " + name + " twice.");
		this.exitAction = exitAction;
	}

	public void setAfterExitAction(Runnable afterExitAction) {
		if (this.afterExitAction != null)
			throw new IllegalStateException("Setting after exit action of state " + name + " twice.");
		this.afterExitAction = afterExitAction;
	}

	/**
	 * execute Entry Actions top down from the common ancestor (exclusive)
	 * 
	 * @param target
	 *            common ancestor
	 */
	void enter(State target) {
		// Enters the parent first, then this state; it stops at the common ancestor, which has
		// already been entered.
		if (target == null || !target.isSubstateOf(this)) {
			if (parent != null)
				parent.enter(target);
			// start timer for timeout transition, if timeout is set
			if (timeoutMillis > 0 && timeoutAction != null) {
				// The timeout action runs once, timeoutMillis after entry, unless the state is
				// exited first.
				timeoutTimer = TaskTimer.startNamedOnce(timeoutMillis, timeoutAction, 
											timerContext, "State " + name + " timeout timer");
			}				
			if (entryAction != null)
				entryAction.run();
		}
	}

	/**
	 * execute Exit Actions bottom up to the common ancestor (exclusive)
	 * 
	 * @param target
	 *            common ancestor
	 */
	void exit(State target) {
		// Cancels this state's timer and runs its exit action before exiting the parent, which
		// gives innermost-first order.
		if (target == null || !target.isSubstateOf(this)) {
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer = null; // limit time to state.
			}
			if (exitAction != null)
				exitAction.run();
			if (parent != null)
				parent.exit(target);
		}
	}

	/**
	 * Do something when all exit actions are done.
	 * 
	 * @param target common ancestor of current and target state.
	 */
	void afterExit(State target) {
		if (target == null || !target.isSubstateOf(this)) {
			if (afterExitAction != null)
				afterExitAction.run();
			if (parent != null)
				parent.afterExit(target);
			}
	}
}
