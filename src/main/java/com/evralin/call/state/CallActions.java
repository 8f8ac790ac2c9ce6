/*
 * Fires a fresh call state object of one of seven kinds to its listeners, one enter method per
 * kind.
 */
package com.evralin.call.state;

import com.evralin.events.EventSender;

/**
 * Sends call state objects; registers itself with the given marker.
 */
public class CallActions extends EventSender {

  /**
   * Passing this to dispatchTo inside the constructor exposes the object to the marker before any
   * subclass constructor has run.
   */
  public CallActions(final CallEventMarker marker) {
    super();
    marker.dispatchTo(this);
  }

  /**
   * Each enter method builds a new state instance, so no state object is shared between two fires.
   */
  public void enterFourth() {
    fire(new FourthCallState());
  }

  public void enterFirst() {
    fire(new FirstCallState());
  }

  public void enterFifth() {
    fire(new FifthCallState());
  }

  public void enterSixth() {
    fire(new SixthCallState());
  }

  public void enterThird() {
    fire(new ThirdCallState());
  }

  public void enterSeventh() {
    fire(new SeventhCallState());
  }

  public void enterSecond() {
    fire(new SecondCallState());
  }

}
