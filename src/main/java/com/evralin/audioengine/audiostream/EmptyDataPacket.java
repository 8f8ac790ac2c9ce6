/*
 * Packet with no fields of its own, whose handleEvent calls the visitor's EmptyDataPacket
 * overload.
 */
package com.evralin.audioengine.audiostream;

public class EmptyDataPacket extends SecureCommandHandler 
{

	@Override
	public void handleEvent(AudioPacketVisitor listener) 
	{
		listener.visit(this);
	}
}
