/*
 * Holds a request uuid as bytes (field 1) and a channel string (field 2). Each is written only
 * when set, and read back by tag 10 or 18, that is, the field number times eight plus 2.
 */
package com.evralin.channelkeys.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Stored connect request: the request uuid and the channel.
 */
public class ConnectRequestRecord implements Writable
{
	public byte[] getUuid()
	{
		return uuid;
	}

	/**
	 * The array is kept as given, so later changes by the caller show up in what writeTo emits.
	 */
	public void setUuid(byte[] newUuid)
	{
		uuid = newUuid;
		hasUuid = true;
	}

	public String getChannel()
	{
		return channel;
	}

	public void setChannel(String newChannel)
	{
		channel = newChannel;
		hasChannel = true;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		if (hasUuid)
			{
				output.writeBytes(1, uuid);
			}
		if (hasChannel)
			{
				output.writeString(2, channel);
			}
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// Unmatched tags are skipped, and a repeated field keeps its last value.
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
								uuid = input.readBytes();
								hasUuid = true;
							}
							break;
						case (18):
							{
								channel = input.readString();
								hasChannel = true;
							}
							break;
					}
			}
	}

	protected byte[] uuid;
	protected boolean hasUuid;
	protected String channel;
	protected boolean hasChannel;
}
