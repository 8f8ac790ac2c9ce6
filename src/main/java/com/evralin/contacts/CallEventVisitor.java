/*
 * Declares one visit overload per event type, so each event's accept picks its overload from its
 * static type at compile time; a new event type needs an overload here and in every visitor.
 * Extending Event lets dispatch receive a visitor as an Event and cast it.
 */
package com.evralin.contacts;

import com.evralin.events.Event;

/**
 * Interface for visitor pattern.
 */
interface CallEventVisitor extends Event {

  public abstract void visit(MuteEvent MuteEvent);

  public abstract void visit(RefreshEvent RefreshEvent);

  public abstract void visit(HangupEvent HangupEvent);

  public abstract void visit(ConnectionEvent ConnectionEvent);

  public abstract void visit(BatchEvent BatchEvent);

  public abstract void visit(ConferenceEvent ConferenceEvent);

  public abstract void visit(DialEvent DialEvent);

  public abstract void visit(ActiveStateEvent ActiveStateEvent);

  public abstract void visit(TransferEvent transferEvent);

  public abstract void visit(HoldStateEvent HoldStateEvent);

  public abstract void visit(TargetEvent TargetEvent);

}
