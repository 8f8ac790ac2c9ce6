/*
 * Visitor with one overload per packet class, so each packet's handleEvent selects its overload.
 */
package com.evralin.audioengine.audiostream;

public interface AudioPacketVisitor
{
	void visit(ParticipantDataPacket event);
	void visit(EmptyDataPacket event);
	void visit(ParticipantStatusPacket event);
}
