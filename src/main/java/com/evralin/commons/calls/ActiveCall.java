/*
 * Holds the state of one call shown on a screen. A CallStateListener on the session's TYPING
 * handler turns call events into calls to the static setters here. State changes go through
 * changeState, which adds the call to the CallController when it leaves "Hung Up", schedules a
 * HangUpTask when it enters "Hung Up", notifies the attached presenter and refreshes the
 * registry's indicator. User actions are forwarded to a CallActions built on the same handler. The
 * presenter is held only through a weak reference, so each notification checks it first.
 */
package com.evralin.commons.calls;

import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;
import com.evralin.call.state.CallActions;
import com.evralin.call.state.CallEventMarker;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.List;
import com.evralin.utils.TaskTimer;

import java.lang.ref.WeakReference;

public class ActiveCall extends SlotBaseScreen implements ScreenListener
{
  /**
   * Weak so the call does not keep the presenter alive; it starts empty, so notifications sent
   * before attachView are dropped.
   */
  private WeakReference listenerRef = new WeakReference(null);
  private String           statusText   = LocalizedStrings.getCallStateCalling();
  /**
   * Starts as "Hung Up", so the first change to any other state registers the call with the
   * registry in changeState.
   */
  private String callState  = "Hung Up";
  private long          duration;
  private String           displayNumber;
  private String           reason       = "";
  private boolean          hidden       = false;
  private boolean          answered     = false;
  private final CallController registry;

  private CallStateListener listener;
  private CallActions  callbacks;

  /**
   * Package-level accessors used by CallStateListener and HangUpTask. Each setter returns the
   * value it stored, except setState, which goes through changeState so the registry and presenter
   * see the change.
   */
  static long setDuration(ActiveCall call, long duration)
  {
    call.duration = duration;
    return duration;
  }

  static String setStatusText(ActiveCall call, String statusText)
  {
    call.statusText = statusText;
    return statusText;
  }

  static boolean setHidden(ActiveCall call, boolean hidden)
  {
    call.hidden = hidden;
    return hidden;
  }

  static void setState(ActiveCall call, String callState)
  {
    call.changeState(callState);
  }

  static boolean setAnswered(ActiveCall call, boolean answered)
  {
    call.answered = answered;
    return answered;
  }

  static String setDisplayNumber(ActiveCall call, String displayNumber)
  {
    call.displayNumber = displayNumber;
    return displayNumber;
  }

  static String getStateOf(ActiveCall call)
  {
    return call.callState;
  }

  static String setReason(ActiveCall call, String reason)
  {
    call.reason = reason;
    return reason;
  }

  static CallController getRegistry(ActiveCall call)
  {
    return call.registry;
  }

  static String getReason(ActiveCall call)
  {
    return call.reason;
  }

  static WeakReference getListenerRef(ActiveCall call)
  {
    return call.listenerRef;
  }

  public ActiveCall( AppComponent controller
                   , CallSession session
                   , CallController registry)
  {
    super(controller, null, 1, session, 1);

    this.registry = registry;

    // The session's TYPING handler is cast to CallEventMarker; the listener and the CallActions
    // are both wired to it, so events and actions share one source.
    CallEventMarker eventMarker =
      (CallEventMarker)session.getChatHandler(ChatEntryType.TYPING);

    listener = new CallStateListener(this, controller.getUiThread());
    eventMarker.addListener(listener);
    callbacks = new CallActions(eventMarker);
    
    // Registers this object with the session as its ScreenListener.
    session.addListener(this);
  }

  /**
   * Adds the presenter to entry and keeps a weak reference for the callbacks here; a second call
   * replaces the reference, but the earlier presenter stays added to entry.
   */
  public void attachView(CallScreenListener presenter)
  {
    entry.addListener(presenter);
    listenerRef = new WeakReference(presenter);
  }

  @Override
  public void reset()
  {
  }

  /**
   * Puts the call actions into their first state and restarts the status as securing with a zero
   * duration; dismiss also calls this.
   */
  public void reset2()
  {
    callbacks.enterFirst();
    statusText     = LocalizedStrings.getCallStateSecuring();
    duration       = 0;
  }

  public String getTag()
  {
    return entry.getTag();
  }

  public void acceptCall()
  {
    callbacks.enterSecond();
  }

  public void endCall()
  {
    // Only "Securing call" is forced to "Hung Up" here, which starts the removal timer; in other
    // states the state string is left to the listener's events.
    if (callState.equals("Securing call"))
      changeState("Hung Up");
    callbacks.enterSeventh();
  }

  public void hold()
  {
    callbacks.enterFifth();
  }

  public void resume()
  {
    callbacks.enterSixth();
  }

  public void reject()
  {
    callbacks.enterThird();
  }

  public void silence()
  {
    callbacks.enterFourth();
  }

  /**
   * Compares the old and new state around "Hung Up". For example, "Hung Up" to "Calling" adds the
   * call to the registry, "Talking" to "Hung Up" schedules HangUpTask on a one-shot UI-thread
   * timer of 2000, and "Hung Up" to "Hung Up" does neither. The presenter and the indicator are
   * notified on every call, even when the state is unchanged.
   */
  private void changeState(String callState)
  {
      String oldState = this.callState;
      this.callState = callState;
      if (oldState.equals("Hung Up") && !callState.equals("Hung Up"))
          registry.addCall(this);
      if (!oldState.equals("Hung Up") && callState.equals("Hung Up")) {
          TaskTimer.startNamedOnce(2000, new HangUpTask(this),
              app.getUiThread(), "Call screen removal timer");
      }
      if (listenerRef.get() != null)
          ((CallScreenListener)listenerRef.get()).onShowDetails();

      registry.updateIndicator();
  }

  public String getState()
  {
      return callState;
  }

  public String getStatusText()
  {
      return statusText;
  }

  public long getDuration()
  {
      return duration;
  }

  public boolean isAnswered()
  {
      return answered;
  }

  public boolean isHidden()
  {
      return hidden;
  }

  /**
   * When hidden, shows the localized intercepted text instead of the number; otherwise formats
   * displayNumber, which is null after the listener's Resume or Toggle events.
   */
  public String getDisplayNumber()
  {
      return hidden
         ? LocalizedStrings.getCallIntercepted()
         : LocalizedStrings.formatSecureCode(displayNumber);
  }

  @Override
  public String getTitle(boolean toMarquee)
  {
      return null;
  }

  public String getReason()
  {
      return reason;
  }

  @Override
  protected String buildMessage(boolean toMarquee)
  {
      return null;
  }

  @Override
  public void onResumeScreen()
  {
      if (listenerRef.get() != null)
          ((CallScreenListener)listenerRef.get()).onResumeScreen();
  }

  @Override
  public void onShowScreen()
  {
      if (listenerRef.get() != null)
          ((CallScreenListener)listenerRef.get()).onShowScreen();
  }

  @Override
  public void onHideScreen()
  {
      if (listenerRef.get() != null)
          ((CallScreenListener)listenerRef.get()).onHideScreen();
  }

  @Override
  protected List getEntries()
  {
      return List.create();
  }

  @Override
  protected void refreshEntries()
  {
  }

  @Override
  protected void onEntryAdded(CallRecordSink item)
  {
  }

  @Override
  protected void onCountChanged(EventGroup item)
  {
  }

  public boolean isRinging()
  {
      return "Ringing".equals(callState);
  }

  public boolean isOngoing()
  {
      return "Talking".equals(callState);
  }

  public boolean isEnded()
  {
      return "Securing call".equals(callState) || "Hung Up".equals(callState);
  }

  @Override
  public void onStateChanged(int eventCode)
  {
      if (listenerRef.get() != null)
          ((CallScreenListener)listenerRef.get()).onStateChanged(eventCode);
  }

  /**
   * True in the hold states: held here, held by the other party, or both.
   */
  public boolean isOnHold()
  {
      return    callState.equals("On Hold")
             || callState.equals("Participant on Hold")
             || callState.equals("Both parties on Hold");
  }

  /**
   * Counts the pre-talk states and also "Hung Up" and "Securing call", so it overlaps isEnded;
   * "Talking", the hold states and "Unsuccessful call" give false.
   */
  public boolean isInProgress()
  {
      return    callState.equals("Calling")
             || callState.equals("Dialing")
             || callState.equals("Ringing")
             || callState.equals("Hung Up")
             || callState.equals("Securing call");
  }

  /**
   * Dismissing resets the call through reset2 rather than removing it; removal from the registry
   * is done by HangUpTask.
   */
  @Override
  public void dismiss()
  {
      reset2();
  }
}
