/*
 * Visitor over the seven call state nodes; because it extends Event, an implementer can be passed
 * to CallStateNode.dispatch, which checks for this type.
 */
package com.evralin.call.state;

import com.evralin.events.Event;

interface CallStateVisitor extends Event {

  void visit(FirstCallState callNode);
  void visit(SecondCallState callNode);
  void visit(ThirdCallState callNode);
  void visit(FourthCallState callNode);
  void visit(FifthCallState callNode);
  void visit(SixthCallState callNode);
  void visit(SeventhCallState callNode);
}
