package com.evralin.contacts;

import java.util.Vector;

/**
 * Delivers a list of synchronizable entities
 */
public final class ListEvent extends com.evralin.events.Event2 {

  /**
   * Stores list of items
   */
  public Vector items = new Vector();

  /**
   * Defaults to not urgent, but the constructor always assigns it.
   */
  public boolean urgent = false;
  public String label;

  /**
   * Constructs a new list synchronization event
   *
   * @param list
   *      list of contained items
   * @param boolOption
   *      urgency flag
   * @param label
   *      label of the list
   */
  public ListEvent(Vector list, boolean boolOption, String label) {
    // The caller's vector is kept as is, not copied, so later changes to it show through this
    // event; the default empty vector is replaced.
    this.items = list;
    this.urgent = boolOption;
    this.label = label;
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
    // Only sync event visitors receive the list; other dispatch targets skip it.
    if (event instanceof SyncEventVisitor) { ((SyncEventVisitor) event).visit(this); }
  }
}
