/*
 * Holds a conversation id and a uuid as byte arrays, a name string and a long duration, as fields
 * 1 to 4. Each setter marks its field present. writeTo emits only present fields, in number order,
 * and readFrom fills values and flags from whatever tags arrive, in any order, skipping unknown
 * ones.
 */
package com.evralin.channelkeys.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Stored signal for a conversation: uuid, signal name and duration.
 */
public class SignalRecord implements Writable
{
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

	/**
	 * An unset name reads as null.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Setting null still flags the name as present.
	 */
	public void setName(String newName)
	{
		name = newName;
		hasName = true;
	}

	/**
	 * The duration is a 64-bit long written with writeInt64; when unset it reads as 0.
	 */
	public long getDuration()
	{
		return duration;
	}

	public void setDuration(long newDuration)
	{
		duration = newDuration;
		hasDuration = true;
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
		if (hasName)
			{
				output.writeString(3, name);
			}
		if (hasDuration)
			{
				output.writeInt64(4, duration);
			}
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// duration, field 4 as an integer, has tag 4*8+0 = 32, while name is 3*8+2 = 26. A
				// 0 tag ends the loop.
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
						case (26):
							{
								name = input.readString();
								hasName = true;
							}
							break;
						case (32):
							{
								duration = input.readInt64();
								hasDuration = true;
							}
							break;
					}
			}
	}

	protected byte[] conversationId;
	protected boolean hasConversationId;
	protected byte[] uuid;
	protected boolean hasUuid;
	protected String name;
	protected boolean hasName;
	protected long duration;
	protected boolean hasDuration;
}
