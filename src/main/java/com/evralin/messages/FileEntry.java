/*
 * Holds a url, a size and a content array as fields 1 to 3 and keeps no presence flags. writeTo
 * therefore emits all three on every call, including a size of 0, and readFrom sets whichever of
 * them it finds.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class FileEntry implements Writable
{
	public String getUrl()
	{
		return url;
	}
	
	public void setUrl(String newUrl)
	{
		url = newUrl;
	}
	public long getSize()
	{
		return size;
	}
	
	public void setSize(long newSize)
	{
		size = newSize;
	}
	public byte[] getContent()
	{
		return content;
	}
	
	public void setContent(byte[] newContent)
	{
		content = newContent;
	}
	
	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		output.writeString(1, url);
		output.writeInt64(2, size);
		output.writeBytes(3, content);
	}
	
	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// Tag 16 = 2<<3|0 reads size as a varint, and 26 = 3<<3|2 reads content as
				// length-delimited. Nothing is reset first, so absent fields keep their prior
				// values.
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
								url = input.readString();
							}
							break;
						case (16):
							{
								size = input.readInt64();
							}
							break;
						case (26):
							{
								content = input.readBytes();
							}
							break;
					}
			}
	}
	
	protected String url;
	protected long size;
	protected byte[] content;
}
