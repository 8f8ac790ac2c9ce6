/*
 * Holds a conversation id (field 1) and a uuid (field 2), both byte arrays kept by reference. Each
 * is written only once its setter or readFrom has marked it present.
 */
package com.evralin.channelkeys.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Stored release of a conversation and uuid.
 */
public class ReleaseRecord implements Writable
{
	/**
	 * Returns null when the field was never set or read.
	 */
	public byte[] getConversationId()
	{
		return conversationId;
	}

	public void setConversationId(byte[] newConversationId)
	{
		conversationId = newConversationId;
		hasConversationId = true;
	}

	public byte[] getUuid()
	{
		return uuid;
	}

	public void setUuid(byte[] newUuid)
	{
		uuid = newUuid;
		hasUuid = true;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		if (hasConversationId)
			{
				output.writeBytes(1, conversationId);
			}
		if (hasUuid)
			{
				output.writeBytes(2, uuid);
			}
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// Both fields are byte arrays, so their tags are 1*8+2 = 10 and 2*8+2 = 18. A
				// repeated field keeps the last array read.
				switch (tag)
					{
						case 0:
							{
								return ;
							}
						default:
							{
								input.skipField(tag);
							}
							break;
						case (10):
							{
								conversationId = input.readBytes();
								hasConversationId = true;
							}
							break;
						case (18):
							{
								uuid = input.readBytes();
								hasUuid = true;
							}
							break;
					}
			}
	}

	protected byte[] conversationId;
	protected boolean hasConversationId;
	protected byte[] uuid;
	protected boolean hasUuid;
}
