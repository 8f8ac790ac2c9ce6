/*
 * Answers any PacketVisitor event by calling its visit with this handler.
 */
package com.evralin.audioengine.audiostream;

public class VisitablePacket extends VisitorHandler
{
  @Override
  public void handleVisitor(PacketVisitor visitor)
  {
    visitor.visit(this);
  }
}
