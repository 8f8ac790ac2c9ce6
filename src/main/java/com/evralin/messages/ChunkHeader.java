/*
 * Holds an optional text, two optional ints named code and level, and an optional byte array as
 * fields 1 to 4, and moves them through the coded streams. Each setter also sets a has-flag, and
 * writeTo emits a field only when its flag is set. A value set to 0 is therefore still written,
 * while one never set is omitted.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class ChunkHeader implements Writable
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
				// 16 = 2<<3|0 and 24 = 3<<3|0 are varint tags for code and level, and 10 and 34
				// are length-delimited. A field seen again replaces its earlier value, and flags
				// set by an earlier read stay true.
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
