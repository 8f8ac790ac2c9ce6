/*
 * Holds optional text, code, level, data and payload as fields 1 to 5, with one has-flag per field
 * set by its setter or by readFrom. writeTo emits only flagged fields in ascending order, and
 * readFrom loops over tags until 0. A field never set is therefore neither written nor marked
 * present after reading.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class RequestEnvelope implements Writable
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
	/**
	 * Returns the stored array itself, so changes made to it alter what a later writeTo sends.
	 */
	public byte[] getPayload()
	{
		return payload;
	}
	
	public void setPayload(byte[] newPayload)
	{
		payload = newPayload;
		hasPayload = true;
	}
	
	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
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
		if (hasPayload)
			{
				output.writeBytes(5, payload);
			}
	}
	
	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// Tag 42 = 5<<3|2 reads payload as length-delimited, and 16 and 24 are the varint
				// tags for code and level. Repeated tags overwrite earlier values.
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
						case (42):
							{
								payload = input.readBytes();
								hasPayload = true;
							}
							break;
					}
			}
	}
	
	/**
	 * Has-flags are never cleared, so once a field is set on an instance, every later writeTo
	 * writes it.
	 */
	protected String text;
	protected boolean hasText;
	protected int code;
	protected boolean hasCode;
	protected int level;
	protected boolean hasLevel;
	protected byte[] data;
	protected boolean hasData;
	protected byte[] payload;
	protected boolean hasPayload;
}
