/*
 * Carries two optional byte arrays as fields 1 and 2. Each setter stores its array and marks it
 * present, writeTo emits only the present ones, and readFrom reads length-delimited tags 10 and 18
 * until tag 0, skipping all other tags.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class BlobPair implements Writable
{
	public byte[] getFirst()
	{
		return first;
	}
	
	public void setFirst(byte[] newFirst)
	{
		first = newFirst;
		hasFirst = true;
	}
	public byte[] getSecond()
	{
		return second;
	}
	
	public void setSecond(byte[] newSecond)
	{
		second = newSecond;
		hasSecond = true;
	}
	
	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		if (hasFirst)
			{
				output.writeBytes(1, first);
			}
		if (hasSecond)
			{
				output.writeBytes(2, second);
			}
	}
	
	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// A repeated tag 10 or 18 overwrites the earlier array, so the last occurrence
				// wins.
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
								first = input.readBytes();
								hasFirst = true;
							}
							break;
						case (18):
							{
								second = input.readBytes();
								hasSecond = true;
							}
							break;
					}
			}
	}
	
	protected byte[] first;
	protected boolean hasFirst;
	protected byte[] second;
	protected boolean hasSecond;
}
