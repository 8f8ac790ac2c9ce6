/*
 * Visitor that turns each call event from the session's event marker into updates of one
 * ActiveCall through its static setters. Events that change the state set a localized status text
 * first and then the state, so the presenter that changeState notifies already sees the new text.
 * Resume and Toggle clear the hidden and answered flags and the number, while Payload and Timeout
 * reach only the presenter, through its weak reference.
 */
package com.evralin.commons.calls;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.call.state.AnswerEvent;
import com.evralin.call.state.CallEventVisitor;
import com.evralin.call.state.CallStartEvent;
import com.evralin.call.state.ConnectedEvent;
import com.evralin.call.state.ErrorEvent;
import com.evralin.call.state.HangupEvent;
import com.evralin.call.state.HungUpNotificationEvent;
import com.evralin.call.state.IdleEvent;
import com.evralin.call.state.MessageEvent;
import com.evralin.call.state.PauseEvent;
import com.evralin.call.state.PayloadEvent;
import com.evralin.call.state.ReadyEvent;
import com.evralin.call.state.RejectEvent;
import com.evralin.call.state.ResumeEvent;
import com.evralin.call.state.TimeoutEvent;
import com.evralin.call.state.ToggleEvent;
import com.evralin.strings.LocalizedStrings;

public class CallStateListener extends BaseEventListener
			               implements CallEventVisitor {

  private final ActiveCall call;
  
  protected CallStateListener(ActiveCall call, EventSource2 source) {
	super(source);
	this.call = call;
  }

  @Override
  public void visit(ResumeEvent event) {
	  ActiveCall.setStatusText(call, LocalizedStrings.getCallStateSecuring());
	  ActiveCall.setState(call, "Securing call");
	  ActiveCall.setHidden(call, false);
	  ActiveCall.setAnswered(call, false);
	  ActiveCall.setDisplayNumber(call, null);
	  call.onShowScreen();
  }

  @Override
  public void visit(CallStartEvent event) {
	  // An outgoing start marks the call hidden, so getDisplayNumber shows the intercepted text
	  // instead of remoteNumber.
	  ActiveCall.setHidden(call, event.outgoing);
	  ActiveCall.setAnswered(call, true);
	  ActiveCall.setDisplayNumber(call, event.remoteNumber);
	  call.onShowScreen();
  }

  @Override
  public void visit(ToggleEvent event) {
	  ActiveCall.setHidden(call, false);
	  ActiveCall.setAnswered(call, false);
	  ActiveCall.setDisplayNumber(call, null);
	  // The screen is refreshed only when the toggle turns off; turning it on just clears the
	  // fields.
	  if (!event.enabled)
		  call.onShowScreen();
  }

  @Override
  public void visit(IdleEvent event) {
	  ActiveCall.setHidden(call, true);
	  call.onShowScreen();
  }

  @Override
  public void visit(ConnectedEvent event) {
	  ActiveCall.setStatusText(call, LocalizedStrings.getCallStateCalling());
	  ActiveCall.setState(call, "Calling");
  }

  @Override
  public void visit(AnswerEvent event) {
	  ActiveCall.setStatusText(call, LocalizedStrings.getCallStateIncomingCall());
	  ActiveCall.setState(call, "Ringing");
  }

  @Override
  public void visit(ErrorEvent event) {
	  ActiveCall.setStatusText(call, LocalizedStrings.getCallStateCalling());
	  ActiveCall.setState(call, "Dialing");
  }

  @Override
  public void visit(RejectEvent event) {
	  ActiveCall.setStatusText(call, LocalizedStrings.getCallStateOnHold());
	  ActiveCall.setState(call, "On Hold");
  }

  @Override
  public void visit(PauseEvent event) {
	  ActiveCall.setStatusText(call, LocalizedStrings.getCallStateInCall());
	  ActiveCall.setState(call, "Talking");
  }

  @Override
  public void visit(HungUpNotificationEvent event) {
	  // The reason is stored first and read back as the status text, so the status shown equals
	  // the event's reason; the move to "Hung Up" starts the removal timer unless the call was
	  // already hung up.
	  ActiveCall.setReason(call, event.reason);
	  ActiveCall.setStatusText(call, ActiveCall.getReason(call));
	  ActiveCall.setState(call, "Hung Up");
  }

  @Override
  public void visit(MessageEvent event) {
	  ActiveCall.setReason(call, event.message);
	  ActiveCall.setStatusText(call, ActiveCall.getReason(call));
	  // "Unsuccessful call" is not "Hung Up", so no removal timer starts, and isEnded and
	  // isInProgress both return false for it.
	  ActiveCall.setState(call, "Unsuccessful call");
  }

  @Override
  public void visit(HangupEvent event) {
	  ActiveCall.setStatusText(call, LocalizedStrings.getCallStateOnHoldByOtherParty());
	  ActiveCall.setState(call, "Participant on Hold");
  }

  @Override
  public void visit(ReadyEvent event) {
	  ActiveCall.setStatusText(call, LocalizedStrings.getCallStateOnHoldByBothParties());
	  ActiveCall.setState(call, "Both parties on Hold");
  }

  @Override
  public void visit(PayloadEvent event) {
	  // Only refreshes the presenter's details; no call fields change.
	  if (ActiveCall.getListenerRef(call).get() != null)
		  ((CallScreenListener)ActiveCall.getListenerRef(call).get()).onRefreshDetails();
  }

  @Override
  public void visit(TimeoutEvent event) {
	  // Stores timeoutMillis as the duration and asks the presenter to hide details; the state is
	  // unchanged.
	  ActiveCall.setDuration(call, event.timeoutMillis);
	  if (ActiveCall.getListenerRef(call).get() != null)
		  ((CallScreenListener)ActiveCall.getListenerRef(call).get()).onHideDetails();
  }

}
