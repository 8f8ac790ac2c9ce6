package com.evralin.contacts;

/**
 * Synchronization event containing a flag
 */
public final class FlagEvent extends com.evralin.events.Event2 {

  /**
   * Stores the enablement flag
   */
  boolean enabled;

  /**
   * Constructs a new synchronization event with a flag
   *
   * @param value
   *      value of flag
   */
  public FlagEvent(boolean value) { this.enabled = value; }

  /**
   * Dispatches the event via the normal dispatch obtaining the
   * sync event visitor
   * 
   * @param event
   *      dispatch process
   */
  @Override
  public void dispatch(com.evralin.events.Event event) {
    // Dispatch targets that are not sync event visitors ignore this event without error.
    if (event instanceof SyncEventVisitor) { ((SyncEventVisitor) event).visit(this); }
  }
}
