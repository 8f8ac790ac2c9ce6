package com.evralin.contacts;

/**
 * Visitor for handling of synchronization events
 */
interface SyncEventVisitor extends com.evralin.events.Event {

  /**
   * Callback invoked when a flag event has arrived
   *
   * @param event
   *      event
   */
  public void visit(FlagEvent event);

  /**
   * Callback invoked when a list event has arrived
   *
   * @param event
   *      event
   */
  public void visit(ListEvent event);

  /**
   * Callback invoked when a pair event has arrived
   *
   * @param event
   *      event
   */
  public void visit(PairEvent event);
}
