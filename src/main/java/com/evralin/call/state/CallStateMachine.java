/*
 * Runs one call's life as a hierarchical state machine, fed by processSignal or dispatch, by the
 * listener registered at the phone and by timeouts armed on states with the scheduler. Outgoing
 * calls pass securing, audio checking, server confirmation, calling and waiting for pickup before
 * the active call; incoming calls pass securing, checking, ringing and confirmation straight into
 * talking. The active call combines a hold requested here with a hold reported by callHeld into
 * four resting states, and each unhold goes through an audio check and a server confirmation.
 * Actions are separate task objects, and StateMonitors run extra entry and exit actions for sets
 * of states.
 */
package com.evralin.call.state;

import com.evralin.events.EventSource2;
import com.evralin.utils.logger.Logger;
import com.evralin.utils.a.Signal;
import com.evralin.utils.a.State;
import com.evralin.utils.a.StateMachine;
import com.evralin.utils.a.StateMonitor;

/**
 * The call state machine handles the call states such as hungUp, calling or talking.
 * It is an extended StateMachine which processes the CallEvents.
 */
public class CallStateMachine extends StateMachine {

	/**
	 * The logger defined for the logs in the call state machine.
	 */
	private static final Logger logger;
	/**
	 * Caches the class looked up by name in the static initializer so the logger is created from
	 * it once.
	 */
	static Class ownClass;

	/**
	 * The pending event.
	 */
	private Signal pendingEvent;

	/**
	 * The status text.
	 */
	private String statusText = "";

	/**
	 * Listener registered at the phone of the call context.
	 */
	private final HoldingStateListener eventHandler;

	/**
	 * The call service used by the actions of the state machine.
	 */
	private final CallController2 callService;

	/**
	 * The call context of the state machine.
	 */
	private final CallController callContext;

	/**
	 * The scheduler used for the timeouts of the states.
	 */
	private final EventSource2 scheduler;

	/**
	 * The states of the callStateMachine.
	 */
	private final State hungUp = new State("hungup");
	/**
	 * outgoingCall carries ResumeTask on entry and ClearHeldCallTask on exit, besides the hangup,
	 * incoming-call and GSM transitions shared by its six substates.
	 */
	private final State outgoingCall = new State("outgoingCall");
	private final State incomingCall = new State("incomingCall");
	/**
	 * activeCall's children cover a hold requested here (onHold, by requestHoldCall or a GSM
	 * call), a hold reported by callHeld (held), both together (onHoldAndHeld), and a check and a
	 * wait state for each unhold.
	 */
	private final State activeCall = new State("activeCall");

	/**
	 * Substates of outgoingCall; transitions added on outgoingCall, such as requestHangup, also
	 * apply while in any of these.
	 */
	private final State securingOutgoingCall = new State("securingOutgoingCall", outgoingCall);
	private final State checkingOutgoingCall = new State("checkingOutgoingCall", outgoingCall);
	private final State waitingOutgoingConfirmation = new State("waitingForServerConfirmationOutgoing", outgoingCall);
	private final State calling = new State("calling", outgoingCall);
	private final State waitingForPickUp = new State("waitingForPickUp", outgoingCall);
	/**
	 * unsuccessfulCall sits under outgoingCall, so the parent's requestHangup and forceHangup also
	 * end it before its ten second timeout.
	 */
	private final State unsuccessfulCall = new State("unsuccessfulCall", outgoingCall);

	/**
	 * Substates of incomingCall; securingIncomingCall is its initial state and has no entry
	 * action, so it waits for an external callSecured or rejectedUnknownKey.
	 */
	private final State securingIncomingCall = new State("securingIncomingCall", incomingCall);
	private final State checkingIncomingCall = new State("checkingIncomingCall", incomingCall);
	private final State ringing = new State("ringing", incomingCall);
	/**
	 * waitingIncomingConfirmation is in the audio focus set like ringing, so accepting a call
	 * moves between two states of that set.
	 */
	private final State waitingIncomingConfirmation = new State("waitingForServerConfirmationIncoming", incomingCall);

	/**
	 * Package-visible, unlike the other states, so other classes in the package can refer to the
	 * active call substates.
	 */
	final State talking = new State("talking", activeCall);
	final State onHold = new State("onHold", activeCall);
	final State held = new State("held", activeCall);
	final State onHoldAndHeld = new State("onHoldAndHeld", activeCall);
	final State checkingUnholdPossible = new State("checkingUnholdPossible", activeCall);
	final State waitingUnholdConfirmation = new State("waitingForServerConfirmationUnhold", activeCall);
	final State checkingUnholdToHeldPossible = new State("checkingUnholdToHeldPossible", activeCall);
	final State waitingUnholdToHeldConfirmation = new State("waitingForServerConfirmationUnholdToHeld", activeCall);

	/**
	 * The states of the in communication set and of the audio focus set.
	 */
	private final State[] inCommunicationStates = {talking, waitingForPickUp, held};
	/**
	 * Entering any of these states runs the audio focus entry action; leaving the whole set runs
	 * HangUpMessage.
	 */
	private final State[] audioFocusStates = {talking, calling, held, ringing, waitingIncomingConfirmation};

	/**
	 * The states of the heldSet, holdSet, onHoldAndHeld set and
	 * waitingForServerConfirmationUnholdSet.
	 */
	private final State[] heldStates = {held, waitingUnholdToHeldConfirmation};
	/**
	 * Each array backs one StateMonitor whose entry action runs when the machine enters one of its
	 * states.
	 */
	private final State[] holdStates = {onHold, checkingUnholdPossible};
	private final State[] onHoldAndHeldStates = {onHoldAndHeld, checkingUnholdToHeldPossible};
	/**
	 * UnholdTask's monitor covers both waiting states, so a callHeld or callUnheld that moves
	 * between them stays inside this set.
	 */
	private final State[] waitingUnholdStates = {waitingUnholdConfirmation, waitingUnholdToHeldConfirmation};

	/*
	Entry actions shared by two checking states each.
	*/
	private final Runnable checkOutgoingEntry = new CheckOutgoingCallAction(this);
	/**
	 * Shared by both unhold checking states, which differ only in their audioAvailable and
	 * audioUnavailable targets.
	 */
	private final Runnable checkUnholdEntry = new AudioAvailabilityTask(this);

	/**
	 * Default constructor for the call state machine.
	 * @param callService the handling service with functions
	 * @param callContext the call context information
	 * @param scheduler the scheduler to trigger timers
	 */
	public CallStateMachine(final CallController2 callService, final CallController callContext, final EventSource2 scheduler) {
		super("CallStateMachine");
		this.callService = callService;
		this.callContext = callContext;
		this.scheduler = scheduler;

		// register the listener at the phone
		eventHandler = new HoldingStateListener(this, this, this.scheduler);
		// With no phone in the call context, no listener is registered at all.
		if (callContext.getPhone() != null) {
			callContext.getPhone().addListener(eventHandler);
		}

		// The states must be wired before the monitors are created, since the monitors refer to
		// the same state objects.
		setupStates();
		setupAudioFocusSet();
		setupInCommunicationSet();
	}

	/**
	 * Sets up the states for the call state machine including the transitions.
	 */
	private void setupStates() {
		setInitialState(hungUp);                /* start with the hungup state */

		setupHungUpTransitions();
		setupOutgoingTransitions();
		setupIncomingTransitions();
		setupActiveTransitions();
	}

	/**
	 * Processes the event and lets the call service show the unavailability
	 * when a GSM call is entered.
	 *
	 * @param event the event to process
	 */
	@Override
	public void processSignal(final Signal event) {
		// The transition runs first; the unavailability is shown after the machine has already
		// reacted to the GSM call.
		super.processSignal(event);
		// Events are compared by identity, so only the CallEvents.enteringGsmCall object itself
		// triggers the notice, whether or not the current state had a transition for it.
		if (event == CallEvents.enteringGsmCall) {
			callService.showUnavailable();
		}
	}

	/**
	 * The name the call controller and the call state listener use for processSignal.
	 *
	 * @param event the event to process
	 */
	public void dispatch(final Signal event) {
		processSignal(event);
	}

	//region Transitions
	/**
	 * This sets up all actions concerning the hungUp state and the ways back to it.
	 */
	private void setupHungUpTransitions() {
		// HungUpAction runs on every way into hungUp, including each hangup, busy and failure
		// transition below.
		hungUp.setEntryAction(new HungUpAction(this));

		hungUp.addTransition(CallEvents.requestOutgoingCall, outgoingCall);
		hungUp.addTransition(CallEvents.incomingCall, incomingCall);

		// The same hangup events are handled on the parent states, so they apply in every substate
		// without adding them to each one.
		activeCall.addTransition(CallEvents.hangUp, hungUp, new MessageTask(this, 1));
		activeCall.addTransition(CallEvents.requestHangup, hungUp, new MessageTask(this, 1));
		activeCall.addTransition(CallEvents.forceHangup, hungUp, new MessageTask(this, 1));

		outgoingCall.addTransition(CallEvents.requestHangup, hungUp, new MessageTask(this, 1));
		outgoingCall.addTransition(CallEvents.forceHangup, hungUp, new MessageTask(this, 1));

		/* an incoming call during an outgoing or an active call */
		outgoingCall.addTransition(CallEvents.incomingCall, hungUp, new SendBusyTask(this));
		activeCall.addTransition(CallEvents.incomingCall, hungUp, new SendBusyAgainTask(this));

		outgoingCall.setEntryAction(new ResumeTask(this));
		outgoingCall.setExitAction(new ClearHeldCallTask(this));

		incomingCall.addTransition(CallEvents.hangUp, hungUp, new MessageTask(this, 1));
		incomingCall.addTransition(CallEvents.forceHangup, hungUp, new MessageTask(this, 1));

		// A GSM call ends an outgoing call directly, but only puts an active call in talking on
		// hold (see setupActiveTransitions).
		outgoingCall.addTransition(CallEvents.incomingGsmCall, hungUp, new MessageTask(this, 1));
		// An incoming call interrupted by a GSM call also ends, with BusyTask instead of
		// MessageTask.
		incomingCall.addTransition(CallEvents.incomingGsmCall, hungUp, new BusyTask(this));
	}

	/**
	 * Sets up the monitor of the audio focus set with its entry and exit action.
	 */
	private void setupAudioFocusSet() {
		StateMonitor audioFocusSet = new StateMonitor(this, "audioFocusSet", audioFocusStates);
		audioFocusSet.setEntryAction(new AcquireAudioTask(this));
		audioFocusSet.setExitAction(new HangUpMessage(this));
	}

	/**
	 * Sets up the monitor of the in communication set with its entry and exit action.
	 */
	private void setupInCommunicationSet() {
		StateMonitor monitor = new StateMonitor(this, "inCommunicationSet", inCommunicationStates);
		monitor.setEntryAction(new AcquireRingTask(this));
		monitor.setExitAction(new CommunicationSetExitAction(this));
	}

	/**
	 * Sets up the transitions for the outgoing call.
	 */
	private void setupOutgoingTransitions() {
		// requestOutgoingCall from hungUp therefore lands in securingOutgoingCall and runs its
		// entry action; callSecured, keyAgreementFailed or outgoingCall's own transitions lead
		// out.
		outgoingCall.setInitialState(securingOutgoingCall);
		securingOutgoingCall.setEntryAction(new SecuringOutgoingCallAction(this));

		securingOutgoingCall.addTransition(CallEvents.callSecured, checkingOutgoingCall);
		securingOutgoingCall.addTransition(CallEvents.keyAgreementFailed,
				hungUp, new MessageTask(this, 2));

		checkingOutgoingCall.setEntryAction(checkOutgoingEntry);
		// checkingOutgoingCall waits for audioAvailable or audioUnavailable; apart from
		// outgoingCall's transitions nothing else leaves it.
		checkingOutgoingCall.addTransition(CallEvents.audioAvailable, waitingOutgoingConfirmation);
		// The SetStatusTextAction text is shown later by HungUpAction when it enters hungUp.
		checkingOutgoingCall.addTransition(CallEvents.audioUnavailable, hungUp, new SetStatusTextAction(this));  /* do not proceed with the call */

		waitingOutgoingConfirmation.setEntryAction(new WaitingOutgoingConfirmationAction(this));
		// Without outgoingCallOk or callTransitionFailed within 8000 ms, the timeout action sends
		// serverTimedOut.
		waitingOutgoingConfirmation.setTimeout(8000,
				scheduler, new ServerConfirmationTimeoutAction(this));

		// Both failures go to unsuccessfulCall rather than hungUp, so a failed outgoing call stays
		// there for up to ten seconds.
		waitingOutgoingConfirmation.addTransition(CallEvents.callTransitionFailed, unsuccessfulCall, new MessageTask(this, 2));
		waitingOutgoingConfirmation.addTransition(CallEvents.serverTimedOut, unsuccessfulCall, new MessageTask(this, 2));

		// After outgoingCallOk, calling moves on ringing to waitingForPickUp or on pickedUp
		// directly into the active call.
		waitingOutgoingConfirmation.addTransition(CallEvents.outgoingCallOk, calling);

		calling.setEntryAction(new CallingAction(this));
		// Goes back to waiting for confirmation; the entry action there requests the outgoing call
		// again with the key exchange marked pending.
		calling.addTransition(CallEvents.rejectedInterceptionKeyNeeded, waitingOutgoingConfirmation, new EnableCallAction(this));

		calling.addTransition(CallEvents.ringing, waitingForPickUp);

		// pickedUp enters activeCall, whose initial state is talking.
		calling.addTransition(CallEvents.pickedUp, activeCall);

		// rejected, busy and ringOut pass the event itself to MessageTask, while the key and
		// hangup failures pass none.
		calling.addTransition(CallEvents.rejected, unsuccessfulCall, new MessageTask(this, 3, CallEvents.rejected));
		calling.addTransition(CallEvents.busy, unsuccessfulCall, new MessageTask(this, 3, CallEvents.busy));

		calling.addTransition(CallEvents.ringOut, unsuccessfulCall, new MessageTask(this, 1, CallEvents.ringOut));

		calling.addTransition(CallEvents.rejectedUnknownKey, unsuccessfulCall, new MessageTask(this, 2));

		calling.addTransition(CallEvents.hangUp, hungUp, new MessageTask(this, 2));

		// waitingForPickUp repeats calling's pickedUp, rejected, busy and ringOut transitions,
		// since they are added per substate and not on outgoingCall.
		waitingForPickUp.setEntryAction(new WaitForPickUpAction(this));
		waitingForPickUp.addTransition(CallEvents.pickedUp, activeCall);
		waitingForPickUp.addTransition(CallEvents.rejected, unsuccessfulCall, new MessageTask(this, 3, CallEvents.rejected));
		waitingForPickUp.addTransition(CallEvents.busy, unsuccessfulCall, new MessageTask(this, 3, CallEvents.busy));
		waitingForPickUp.addTransition(CallEvents.ringOut, unsuccessfulCall, new MessageTask(this, 1, CallEvents.ringOut));

		// A hangup while waiting for pickup goes to unsuccessfulCall, not straight to hungUp as it
		// does from calling.
		waitingForPickUp.addTransition(CallEvents.hangUp, unsuccessfulCall, new MessageTask(this, 2));

		// ManagedClearTask runs whenever waitingForPickUp is left, whether the call was picked up
		// or failed.
		waitingForPickUp.setExitAction(new ManagedClearTask(this));
		unsuccessfulCall.setEntryAction(new SendMessageTask(this));
		// StopHoldToneTask runs on each way out of unsuccessfulCall.
		unsuccessfulCall.setExitAction(new StopHoldToneTask(this));

		/* stay in the unsuccessful call state for ten seconds */
		unsuccessfulCall.setTimeout(10000, scheduler, new IdleStateTask(this));

		// Besides the transitions on outgoingCall, this is unsuccessfulCall's only transition; the
		// ten second timeout runs IdleStateTask.
		unsuccessfulCall.addTransition(CallEvents.requestHangupUnsuccessfulCall, hungUp);
	}

	/**
	 * Sets up the transitions for the incoming call.
	 */
	private void setupIncomingTransitions() {
		incomingCall.setInitialState(securingIncomingCall);

		// An unknown key still goes on to the audio check rather than ending the incoming call.
		securingIncomingCall.addTransition(CallEvents.rejectedUnknownKey, checkingIncomingCall);
		securingIncomingCall.addTransition(CallEvents.callSecured, checkingIncomingCall);

		// The incoming check runs the same entry object as the outgoing check; only the targets
		// differ, ringing or hungUp with CallFailedTask.
		checkingIncomingCall.setEntryAction(checkOutgoingEntry);
		checkingIncomingCall.addTransition(CallEvents.audioAvailable, ringing);
		checkingIncomingCall.addTransition(CallEvents.audioUnavailable, hungUp, new CallFailedTask(this));   /* do not proceed with the call */

		ringing.setEntryAction(new RingingNoticeTask(this));
		// Ringing without answer or reject is ended by the timeout through ringingTimeout.
		ringing.setTimeout(30000, scheduler, new RingingStateTask(this));            /* timeout after half a minute */
		ringing.addTransition(CallEvents.ringingTimeout, hungUp, new CallEndedTask(this));
		ringing.addTransition(CallEvents.requestRejectCall, hungUp, new RejectedTask(this));
		// StopRingingTask runs on every way out of ringing, this accept included.
		ringing.addTransition(CallEvents.requestAcceptCall, waitingIncomingConfirmation);
		ringing.setExitAction(new StopRingingTask(this));

		waitingIncomingConfirmation.setEntryAction(new RequestPickUpTask(this));
		waitingIncomingConfirmation.setTimeout(8000,
				scheduler, new ServerTimedOutTask(this));

		// Unlike the outgoing side, incoming confirmation failures end the call directly in
		// hungUp.
		waitingIncomingConfirmation.addTransition(CallEvents.callTransitionFailed, hungUp, new MessageTask(this, 2));
		waitingIncomingConfirmation.addTransition(CallEvents.serverTimedOut, hungUp, new MessageTask(this, 2));
		// After confirmation the call enters talking directly, skipping activeCall's initial
		// state.
		waitingIncomingConfirmation.addTransition(CallEvents.pickUpOk, talking);
	}

	/**
	 * Sets up the transitions for the active call.
	 */
	private void setupActiveTransitions() {
		activeCall.setEntryAction(new AnsweredTask(this));
		activeCall.setExitAction(new StopTimersTask(this));
		activeCall.setInitialState(talking);    /* always set to talking as initial state */

		talking.setEntryAction(new PauseTask(this));

		// requestHoldCall from talking enters onHold, which is in the hold set, so HoldTask runs,
		// and talking's EndActiveCallTask runs as talking is left.
		talking.addTransition(CallEvents.requestHoldCall, onHold);

		// Evaluated once at construction, so the mute state at that moment decides whether a GSM
		// call can put the call on hold from talking.
		if (!callContext.isMuted()) {
			talking.addTransition(CallEvents.incomingGsmCall, onHold);
		}

		// A GSM call being entered always puts talking on hold, and processSignal then shows the
		// unavailability.
		talking.addTransition(CallEvents.enteringGsmCall, onHold);
		// callHeld enters held, which runs PlayRingbackTask and ParticipantHoldTask; held and
		// talking both belong to the audio focus and communication sets.
		talking.addTransition(CallEvents.callHeld, held);

		talking.setExitAction(new EndActiveCallTask(this));

		held.setEntryAction(new PlayRingbackTask(this));

		held.addTransition(CallEvents.requestHoldCall, onHoldAndHeld);
		// From held, a hold request or a GSM call goes to onHoldAndHeld, where HeldOnHoldTask
		// runs.
		held.addTransition(CallEvents.enteringGsmCall, onHoldAndHeld);

		held.addTransition(CallEvents.callUnheld, talking);

		held.setExitAction(new StopRingbackTask(this));

		// Unhold from onHold goes through checkingUnholdPossible, whose shared entry object runs
		// the audio check first.
		onHold.addTransition(CallEvents.requestUnholdCall, checkingUnholdPossible);

		onHold.addTransition(CallEvents.callHeld, onHoldAndHeld);

		// For example: talking, then requestHoldCall to onHold, callHeld to onHoldAndHeld,
		// requestUnholdCall to checkingUnholdToHeldPossible, audioAvailable to
		// waitingUnholdToHeldConfirmation, unholdOk to held, and callUnheld back to talking.
		onHoldAndHeld.addTransition(CallEvents.requestUnholdCall, checkingUnholdToHeldPossible);
		onHoldAndHeld.addTransition(CallEvents.callUnheld, onHold);

		checkingUnholdPossible.setEntryAction(checkUnholdEntry);
		checkingUnholdPossible.addTransition(CallEvents.audioAvailable, waitingUnholdConfirmation);
		checkingUnholdPossible.addTransition(CallEvents.audioUnavailable, onHold);
		// Hold and held combine: checking and waiting states for unhold each have a held twin, and
		// callHeld and callUnheld move between the pairs.
		checkingUnholdPossible.addTransition(CallEvents.callHeld, checkingUnholdToHeldPossible);

		// ServerTimedOutRetryTask runs after 8000 ms in this state; serverTimedOut,
		// callTransitionFailed and enteringGsmCall each fall back to onHold.
		waitingUnholdConfirmation.setTimeout(8000, scheduler, new ServerTimedOutRetryTask(this));
		waitingUnholdConfirmation.addTransition(CallEvents.unholdOk, talking);

		waitingUnholdConfirmation.addTransition(CallEvents.callTransitionFailed, onHold);

		waitingUnholdConfirmation.addTransition(CallEvents.serverTimedOut, onHold);

		waitingUnholdConfirmation.addTransition(CallEvents.enteringGsmCall, onHold);

		// callHeld moves to the held twin, which is in the same waiting set, so the wait for
		// confirmation continues.
		waitingUnholdConfirmation.addTransition(CallEvents.callHeld, waitingUnholdToHeldConfirmation);

		checkingUnholdToHeldPossible.setEntryAction(checkUnholdEntry);
		checkingUnholdToHeldPossible.addTransition(CallEvents.audioAvailable, waitingUnholdToHeldConfirmation);
		// Without audio the machine returns to onHoldAndHeld, the state this unhold started from.
		checkingUnholdToHeldPossible.addTransition(CallEvents.audioUnavailable, onHoldAndHeld);

		checkingUnholdToHeldPossible.addTransition(CallEvents.callUnheld, checkingUnholdPossible);

		waitingUnholdToHeldConfirmation.setTimeout(8000,
				scheduler, new ServerTimedOutAgainTask(this));

		// Confirmation from the held twin ends in held, not talking, since callUnheld has not
		// arrived.
		waitingUnholdToHeldConfirmation.addTransition(CallEvents.unholdOk, held);

		waitingUnholdToHeldConfirmation.addTransition(CallEvents.callTransitionFailed, onHoldAndHeld);

		waitingUnholdToHeldConfirmation.addTransition(CallEvents.serverTimedOut, onHoldAndHeld);

		waitingUnholdToHeldConfirmation.addTransition(CallEvents.enteringGsmCall, onHoldAndHeld);

		// callUnheld moves back to the plain waiting state, whose unholdOk leads to talking.
		waitingUnholdToHeldConfirmation.addTransition(CallEvents.callUnheld, waitingUnholdConfirmation);

		setupHeldSet();
		setupHoldSet();
		setupOnHoldAndHeldSet();
		setupWaitingUnholdSet();
	}

	/**
	 * Sets up the held set.
	 */
	private void setupHeldSet() {
		// heldStates pairs held with waitingUnholdToHeldConfirmation, so ParticipantHoldTask also
		// runs when that wait is entered.
		new StateMonitor(this, "heldSet", heldStates).setEntryAction(new ParticipantHoldTask(this));
	}

	/**
	 * Sets up the hold set.
	 */
	private void setupHoldSet() {
		new StateMonitor(this, "holdSet", holdStates).setEntryAction(new HoldTask(this));
	}

	/**
	 * Sets up the on hold and held set.
	 */
	private void setupOnHoldAndHeldSet() {
		new StateMonitor(this, "onHoldAndHeld", onHoldAndHeldStates).setEntryAction(new HeldOnHoldTask(this));
	}

	/**
	 * Sets up the waiting unhold set.
	 */
	private void setupWaitingUnholdSet() {
		new StateMonitor(this, "waitingForServerConfirmationUnholdSet", waitingUnholdStates).setEntryAction(new UnholdTask(this));
	}

	/**
	 * Static accessors that take the machine as an argument and read or write its private fields;
	 * they are package-visible for other classes in this package.
	 */
	static CallController2 getCallService(CallStateMachine machine) {
		return machine.callService;
	}

	/**
	 * Returns the text just stored, as setPendingEvent returns the event just stored.
	 */
	static String setStatusText(CallStateMachine machine, String text) {
		return machine.statusText = text;
	}

	static Signal setPendingEvent(CallStateMachine machine, Signal event) {
		return machine.pendingEvent = event;
	}

	static String getStatusText(CallStateMachine machine) {
		return machine.statusText;
	}

	static CallController getCallContext(CallStateMachine machine) {
		return machine.callContext;
	}

	static Signal getPendingEvent(CallStateMachine machine) {
		return machine.pendingEvent;
	}

	static Logger getLogger() {
		return logger;
	}

	/**
	 * Turns a ClassNotFoundException into NoClassDefFoundError, so a failed lookup in the static
	 * initializer fails class initialization.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static {
		// Initialize the logger.

		Class cls;

		// ownClass has no other assignment before this block runs, so it is null here and the
		// lookup by name always runs.
		if (ownClass == null) {
			// Looks up this class by its own name.
			cls = classForName("com.evralin.call.state.CallStateMachine");
			ownClass = cls;
		} else {
			cls = ownClass;
		}

		logger = Logger.getClassLogger(cls);
	}
	//endregion
}
