/*
 * Reads bare varints that carry no tag, each decoded through the parent's 32-bit varint reader, so
 * only the low 32 bits remain.
 */
package com.talvora.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A coded reader for plain varint values that stand without a tag.
 */
public class StreamReader extends CodedInputStream 
{
	public StreamReader(InputStream in)
	{
		super(in);
	}
	
	public int readValue() throws IOException 
	{
		return readRawValue();
	}
	
	protected int readRawValue() throws IOException 
	{
		return readRawVarint32();
	}
}
