/*
 * Holds optional text, code, level and data as fields 1 to 4, and writes and reads them through
 * the coded streams. Its field numbers and tags match those used for the same four fields in
 * ChunkHeader, ReplyStatus and RequestEnvelope.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class RequestHeader implements Writable
{
	public String getText()
	{
		return text;
	}
	
	public void setText(String newText)
	{
		text = newText;
		hasText = true;
	}
	public int getCode()
	{
		return code;
	}
	
	public void setCode(int newCode)
	{
		code = newCode;
		hasCode = true;
	}
	public int getLevel()
	{
		return level;
	}
	
	public void setLevel(int newLevel)
	{
		level = newLevel;
		hasLevel = true;
	}
	public byte[] getData()
	{
		return data;
	}
	
	public void setData(byte[] newData)
	{
		data = newData;
		hasData = true;
	}
	
	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		// Presence, not value, controls output: a code set to 0 is still written as field 2, and
		// one never set is left out.
		if (hasText)
			{
				output.writeString(1, text);
			}
		if (hasCode)
			{
				output.writeInt32(2, code);
			}
		if (hasLevel)
			{
				output.writeInt32(3, level);
			}
		if (hasData)
			{
				output.writeBytes(4, data);
			}
	}
	
	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// A tag of 0 returns, and an unmatched tag, such as one for field 5, is consumed
				// by skipField.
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
								text = input.readString();
								hasText = true;
							}
							break;
						case (16):
							{
								code = input.readInt32();
								hasCode = true;
							}
							break;
						case (24):
							{
								level = input.readInt32();
								hasLevel = true;
							}
							break;
						case (34):
							{
								data = input.readBytes();
								hasData = true;
							}
							break;
					}
			}
	}
	
	protected String text;
	protected boolean hasText;
	protected int code;
	protected boolean hasCode;
	protected int level;
	protected boolean hasLevel;
	protected byte[] data;
	protected boolean hasData;
}
