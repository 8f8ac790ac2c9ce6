/*
 * Packet carrying one participant Identifier, fixed at construction, and handing itself to the
 * visitor's ParticipantDataPacket overload.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.recipient.Identifier;

public class ParticipantDataPacket extends SecureCommandHandler 
{
	public final Identifier participantId;
	
	public
	ParticipantDataPacket
	(
		Identifier id
	)
	{
		// Stores the given reference as is, and a null id is not rejected.
		participantId = id;
	}

	@Override
	public void handleEvent(AudioPacketVisitor listener) 
	{
		listener.visit(this);
	}
}
