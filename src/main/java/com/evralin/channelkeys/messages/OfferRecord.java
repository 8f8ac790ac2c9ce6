/*
 * Holds a conversation id and a uuid as byte arrays, plus a device string and an int index,
 * numbered 1 to 4 in that order. Setters flag each field as present and keep arrays as given.
 * writeTo emits only flagged fields, and readFrom restores value and flag together, so a round
 * trip keeps track of which fields were set.
 */
package com.evralin.channelkeys.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Stored offer of an item: the conversation, the item uuid and the device holding it.
 */
public class OfferRecord implements Writable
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

	public String getMsisdn()
	{
		return msisdn;
	}

	public void setMsisdn(String newMsisdn)
	{
		msisdn = newMsisdn;
		hasMsisdn = true;
	}

	/**
	 * An unset index reads as 0, the same as a stored 0.
	 */
	public int getIndex()
	{
		return index;
	}

	public void setIndex(int newIndex)
	{
		index = newIndex;
		hasIndex = true;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		// Fields are written in field-number order, but readFrom does not depend on that order.
		if (hasConversationId)
			{
				output.writeBytes(1, conversationId);
			}
		if (hasUuid)
			{
				output.writeBytes(2, uuid);
			}
		if (hasMsisdn)
			{
				output.writeString(3, msisdn);
			}
		if (hasIndex)
			{
				output.writeInt32(4, index);
			}
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// index is field 4 as an int, so its tag is 4*8+0 = 32. The other three fields
				// take eight times their number plus 2, giving 10, 18 and 26.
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
								msisdn = input.readString();
								hasMsisdn = true;
							}
							break;
						case (32):
							{
								index = input.readInt32();
								hasIndex = true;
							}
							break;
					}
			}
	}

	protected byte[] conversationId;
	protected boolean hasConversationId;
	protected byte[] uuid;
	protected boolean hasUuid;
	protected String msisdn;
	protected boolean hasMsisdn;
	protected int index;
	protected boolean hasIndex;
}
