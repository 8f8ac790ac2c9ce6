/*
 * Wraps a nested Document2 body together with optional version, offset and length ints, serialized
 * as fields 1 to 4. The body has no presence flag, so writeTo hands it to writeMessage on every
 * call. The three ints are written only once they are set.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class Envelope implements Writable
{
	public int getVersion()
	{
		return version;
	}
	
	public void setVersion(int newVersion)
	{
		version = newVersion;
		hasVersion = true;
	}
	public Document2 getBody()
	{
		return body;
	}
	
	public void setBody(Document2 newBody)
	{
		body = newBody;
	}
	public int getOffset()
	{
		return offset;
	}
	
	public void setOffset(int newOffset)
	{
		offset = newOffset;
		hasOffset = true;
	}
	public int getLength()
	{
		return length;
	}
	
	public void setLength(int newLength)
	{
		length = newLength;
		hasLength = true;
	}
	
	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		if (hasVersion)
			{
				output.writeInt32(1, version);
			}
		output.writeMessage(2, body);
		if (hasOffset)
			{
				output.writeInt32(3, offset);
			}
		if (hasLength)
			{
				output.writeInt32(4, length);
			}
	}
	
	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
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
						case (8):
							{
								version = input.readInt32();
								hasVersion = true;
							}
							break;
						case (18):
							{
								// Each field-2 record replaces body with a newly parsed Document2,
								// so only the last one is kept.
								body = new Document2();
								input.readMessage(body);
							}
							break;
						case (24):
							{
								offset = input.readInt32();
								hasOffset = true;
							}
							break;
						case (32):
							{
								length = input.readInt32();
								hasLength = true;
							}
							break;
					}
			}
	}
	
	/**
	 * version starts at 1 but hasVersion stays false, so a fresh Envelope writes no field 1, and a
	 * reader that sees no tag 8 keeps the 1.
	 */
	protected int version = 1;
	protected boolean hasVersion;
	protected Document2 body;
	protected int offset;
	protected boolean hasOffset;
	protected int length;
	protected boolean hasLength;
}
