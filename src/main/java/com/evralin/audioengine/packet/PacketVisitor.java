/*
 * An Event that PacketBuffer.handleEvent hands back through visit with itself.
 */
package com.evralin.audioengine.packet;

import com.evralin.events.Event;

public interface PacketVisitor extends Event {
    public void visit( PacketBuffer packetBuffer );
}
