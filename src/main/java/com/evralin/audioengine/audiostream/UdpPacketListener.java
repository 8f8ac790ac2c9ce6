/*
 * Attached to the UDP stream by initialize. Each visit method re-fires the packet from the
 * controller, so the controller's listeners see timeout, status, data and empty packets coming
 * from the stream.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

public class UdpPacketListener extends BaseEventListener
  implements PacketVisitor, AudioPacketVisitor
{
  private final AudioStreamController controller;

  public UdpPacketListener(AudioStreamController controller, EventSource2 source)
  {
    super(source);
    this.controller = controller;
  }

  public void visit(VisitablePacket vPacket) {
    this.controller.fire(vPacket);
  }

  public void visit(ParticipantStatusPacket statusPacket) {
    this.controller.fire(statusPacket);
  }

  public void visit(ParticipantDataPacket dataPacket) {
    this.controller.fire(dataPacket);
  }

  public void visit(EmptyDataPacket emptyPacket) {
    this.controller.fire(emptyPacket);
  }
}
