/*
 * Callback that VisitablePacket invokes with itself when it handles a visitor.
 */
package com.evralin.audioengine.audiostream;

public interface PacketVisitor
{
  void visit(VisitablePacket visitablePacket);
}
