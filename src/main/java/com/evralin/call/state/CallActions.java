package com.evralin.call.state;

import com.evralin.events.EventSender;

/**
 * Sends call state objects; registers itself with the given marker.
 */
public class CallActions extends EventSender {

  /**
   * Registers with the marker during construction, so this instance is handed out before its
   * constructor finishes.
   */
  public CallActions(final CallEventMarker marker) {
    super();
    marker.register(this);
  }

  /**
   * Each enter method sends a new state object per call; the state objects are not reused.
   */
  public void enterFourth() {
    send(new FourthCallState());
  }

  public void enterFirst() {
    send(new FirstCallState());
  }

  public void enterFifth() {
    send(new FifthCallState());
  }

  public void enterSixth() {
    send(new SixthCallState());
  }

  public void enterThird() {
    send(new ThirdCallState());
  }

  public void enterSeventh() {
    send(new SeventhCallState());
  }

  public void enterSecond() {
    send(new SecondCallState());
  }

}
