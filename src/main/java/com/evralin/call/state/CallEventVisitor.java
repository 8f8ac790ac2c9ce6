/*
 * Double-dispatch target for call events: a ManagedCallEvent subclass's accept calls visit(this),
 * and the static type of this picks the overload, so a new event type needs a new method here.
 */
package com.evralin.call.state;

public interface CallEventVisitor {

  void visit(IdleEvent event);
  
  void visit(TimeoutEvent event);

  void visit(ConnectedEvent event);
  void visit(ErrorEvent event);
  void visit(HangupEvent event);
  void visit(ReadyEvent event);
  void visit(RejectEvent event);
  void visit(HungUpNotificationEvent event);
  void visit(AnswerEvent event);
  void visit(CallStartEvent event);
  void visit(ResumeEvent event);
  void visit(PauseEvent event);
  void visit(ToggleEvent event);
  void visit(MessageEvent event);
  void visit(PayloadEvent e);
}
