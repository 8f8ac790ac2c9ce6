/*
 * Holds a status reply of optional text, code, level, data and error code as fields 1 to 5, and
 * moves it through the coded streams. Each setter stores its value and marks it present. writeTo
 * emits present fields in ascending field order, and readFrom restores them and sets the same
 * flags until it reads tag 0.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class ReplyStatus implements Writable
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
	 * The value lives in the field error, is tracked by hasErrorCode, and travels as field 5.
	 */
	public int getErrorCode()
	{
		return error;
	}
	
	public void setErrorCode(int newError)
	{
		error = newError;
		hasErrorCode = true;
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
		if (hasErrorCode)
			{
				output.writeInt32(5, error);
			}
	}
	
	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// Tag 40 = 5<<3|0 carries the error code as a varint, while 34 = 4<<3|2 carries
				// data as a length-delimited array. Unknown tags go to skipField, and repeated
				// ones overwrite earlier values.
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
						case (40):
							{
								error = input.readInt32();
								hasErrorCode = true;
							}
							break;
					}
			}
	}
	
	/**
	 * The has-flags, not the values, decide what writeTo emits; an unset int still holds 0 and an
	 * unset reference holds null.
	 */
	protected String text;
	protected boolean hasText;
	protected int code;
	protected boolean hasCode;
	protected int level;
	protected boolean hasLevel;
	protected byte[] data;
	protected boolean hasData;
	protected int error;
	protected boolean hasErrorCode;
}
