/*
 * Visitor for the three GSM events; GsmCallHandler implements it.
 */
package com.evralin.call.state;

public interface GsmEventVisitor {
  
  void visit(GsmEnterEvent event);
  void visit(GsmRingingEvent event);
  void visit(GsmLeaveEvent event);

}
