/*
 * Holds optional text, code and data as fields 1 to 3. Setters and readFrom mark each field
 * present, and writeTo emits only the present fields.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class ShortRecord implements Writable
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
		// Here data is field 3, so it is written and read with tag 26 = 3<<3|2 rather than the 34
		// used where data is field 4.
		if (hasData)
			{
				output.writeBytes(3, data);
			}
	}
	
	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// A later occurrence of a field overwrites the earlier one, and a tag of 0 ends
				// the loop. Unmatched tags are passed to skipField.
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
						case (26):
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
	protected byte[] data;
	protected boolean hasData;
}
