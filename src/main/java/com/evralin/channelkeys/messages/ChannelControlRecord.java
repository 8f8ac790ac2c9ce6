/*
 * Holds the fields of a channel accept or reject. writeTo writes each field only when its has flag
 * is set, so unset fields are left out of the bytes rather than written as defaults. The accept
 * and reject parts are separate nested fields 7 and 8. isAccept and isReject report only whether
 * each is present, and nothing here stops both, or neither, from being set. Setters store arrays
 * and objects as given, with no copy.
 */
package com.evralin.channelkeys.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Stored accept or reject of a channel: the channel, conversation, uuid, local user device and
 * count, plus an accept or a reject payload telling the two apart.
 */
public class ChannelControlRecord implements Writable
{
	public String getChannel()
	{
		return channel;
	}

	/**
	 * A setter sets the has flag even when given null, and writeTo then hands that null to the
	 * output stream.
	 */
	public void setChannel(String newChannel)
	{
		channel = newChannel;
		hasChannel = true;
	}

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
	 * getIndex and getCount return 0 when the field was never set or read. Only the has flags tell
	 * an unset field apart from a stored 0.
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

	public int getCount()
	{
		return count;
	}

	public void setCount(int newCount)
	{
		count = newCount;
		hasCount = true;
	}

	/**
	 * Setting an accept does not clear an earlier reject.
	 */
	public void setAccept(AcceptPayload newAccept)
	{
		accept = newAccept;
		hasAccept = true;
	}

	public void setReject(RejectPayload newReject)
	{
		reject = newReject;
		hasReject = true;
	}

	/**
	 * Set when the accept payload is present.
	 */
	public boolean isAccept()
	{
		return hasAccept;
	}

	/**
	 * Set when the reject payload is present.
	 */
	public boolean isReject()
	{
		return hasReject;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		if (hasChannel)
			{
				output.writeString(1, channel);
			}
		if (hasConversationId)
			{
				output.writeBytes(2, conversationId);
			}
		if (hasUuid)
			{
				output.writeBytes(3, uuid);
			}
		if (hasMsisdn)
			{
				output.writeString(4, msisdn);
			}
		if (hasIndex)
			{
				output.writeInt32(5, index);
			}
		if (hasCount)
			{
				output.writeInt32(6, count);
			}
		// Nested records go through writeMessage. An empty AcceptPayload is still written as field
		// 7, which is how its presence survives a round trip.
		if (hasAccept)
			{
				output.writeMessage(7, accept);
			}
		if (hasReject)
			{
				output.writeMessage(8, reject);
			}
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// Example: count, field 6, arrives as tag 6*8+0 = 48, and accept, field 7, as
				// 7*8+2 = 58. Each nested case makes a fresh payload object, so a repeated accept
				// replaces the earlier one.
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
								channel = input.readString();
								hasChannel = true;
							}
							break;
						case (18):
							{
								conversationId = input.readBytes();
								hasConversationId = true;
							}
							break;
						case (26):
							{
								uuid = input.readBytes();
								hasUuid = true;
							}
							break;
						case (34):
							{
								msisdn = input.readString();
								hasMsisdn = true;
							}
							break;
						case (40):
							{
								index = input.readInt32();
								hasIndex = true;
							}
							break;
						case (48):
							{
								count = input.readInt32();
								hasCount = true;
							}
							break;
						case (58):
							{
								accept = new AcceptPayload();
								input.readMessage(accept);
								hasAccept = true;
							}
							break;
						case (66):
							{
								reject = new RejectPayload();
								input.readMessage(reject);
								hasReject = true;
							}
							break;
					}
			}
	}

	protected String channel;
	protected boolean hasChannel;
	protected byte[] conversationId;
	protected boolean hasConversationId;
	protected byte[] uuid;
	protected boolean hasUuid;
	protected String msisdn;
	protected boolean hasMsisdn;
	protected int index;
	protected boolean hasIndex;
	protected int count;
	protected boolean hasCount;
	protected AcceptPayload accept;
	protected boolean hasAccept;
	protected RejectPayload reject;
	protected boolean hasReject;
}
