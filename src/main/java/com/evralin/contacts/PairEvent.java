package com.evralin.contacts;

/**
 * Container for a pair of boolean values
 */
public final class PairEvent extends com.evralin.events.Event2 {

  /**
   * Stores primary boolean value
   */
  public boolean primary;

  /**
   * Stores secondary boolean value
   */
  public boolean secondary;

  /**
   * Instantiates a pair event with two boolean values
   *
   * @param primary
   *      primary boolean value
   * @param secondary
   *      secondary boolean value
   */
  public PairEvent(boolean primary, boolean secondary) {
    // The two values are stored independently with no rule linking them.
    this.primary = primary;
    this.secondary = secondary;
  }

  /**
   * Dispatches the event via the normal dispatch obtaining the
   * sync event visitor
   * 
   * @param event
   *      dispatch process
   */
  @Override
  public void dispatch(com.evralin.events.Event event) {
    // Goes through accept so that dispatch and direct visiting share one path; other dispatch
    // targets are ignored.
    if (event instanceof SyncEventVisitor) { accept((SyncEventVisitor) event); }
  }

  /**
   * Invokes the visitor to process the event
   *
   * @param visitor
   *      visitor that processes the event
   */
  public void accept(SyncEventVisitor visitor) { visitor.visit(this); }
}
