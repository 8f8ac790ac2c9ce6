/*
 * Packet carrying one participant Identifier, fixed at construction, and handing itself to the
 * visitor's ParticipantStatusPacket overload.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.recipient.Identifier;

public class ParticipantStatusPacket extends SecureCommandHandler 
{
	public final Identifier participantId;
	
	public ParticipantStatusPacket(Identifier id)
	{
		// Stores the given reference as is, and a null id is not rejected.
		participantId = id;
	}
	
	@Override
	public void handleEvent(AudioPacketVisitor visitor) 
	{
		visitor.visit(this);
	}

}
