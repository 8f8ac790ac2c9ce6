/*
 * Decodes a field stream read from an InputStream: callers loop on readTag until it returns 0,
 * then read each value with the method for its field or pass over it with skipField. Varints,
 * little-endian 64-bit values and length-prefixed bytes are the raw forms every public reader
 * builds on, and a nested message is read from its own stream over its bytes.
 */
package com.talvora.stream;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and decodes protocol message fields, as CodedOutputStream writes them. 
 */
public class CodedInputStream 
{
	private InputStream istream;
	
	public CodedInputStream(InputStream in)
	{
		istream = in;
	}
	
	// ------------------------------------------------------------------
	
	/**
	 * Returns 0 when the input ends before a new field, which callers take as the end of the message.
	 */
	public int readTag() throws IOException 
	{
		int first = istream.read();
		if (first == -1) return 0;
		// The byte already read is passed on as the first varint byte, so it isn't lost.
		return (int) readRawVarint64(first);
	}
	
	public long readInt64() throws IOException 
	{
		return readRawVarint64();
	}
	
	public int readInt32() throws IOException 
	{
		// Negative ints arrive as ten-byte varints; the low 32 bits give the value back.
		return (int) readRawVarint64();
	}
	
	public double readDouble() throws IOException 
	{
		return Double.longBitsToDouble(readRawLittleEndian64());
	}
	
	public boolean readBool() throws IOException 
	{
		return readRawVarint64() != 0;
	}
	
	public String readString() throws IOException 
	{
		// The varint length prefix counts UTF-8 bytes, not characters.
		return new String(readRawBytes(readRawVarint32()), "UTF-8");
	}
	
	public byte[] readBytes() throws IOException 
	{
		return readRawBytes(readRawVarint32());
	}
	
	/**
	 * Reads the length-prefixed bytes of a nested message and lets the message read its fields
	 * from them, so its readTag returns 0 at the end of those bytes.
	 */
	public void readMessage(Writable message) throws IOException 
	{
		byte[] bytes = readRawBytes(readRawVarint32());
		message.readFrom(new CodedInputStream(new ByteArrayInputStream(bytes)));
	}
	
	/**
	 * Reads past the value of a field whose tag has already been read.
	 */
	public void skipField(int tag) throws IOException 
	{
		// The tag's wire type decides how many bytes to pass over; types not listed throw.
		switch (WireFormat.getTagWireType(tag))
		{
			case WireFormat.WIRETYPE_VARINT:
				readRawVarint64();
				break;
			case WireFormat.WIRETYPE_FIXED64:
				readRawBytes(8);
				break;
			case WireFormat.WIRETYPE_LENGTH_DELIMITED:
				readRawBytes(readRawVarint32());
				break;
			default:
				throw new IOException("Invalid wire type in tag " + tag);
		}
	}
	
	// ------------------------------------------------------------------
	
	protected int readRawByte() throws IOException 
	{
		int value = istream.read();
		if (value == -1) throw new EOFException("Truncated message");
		return value;
	}
	
	protected int readRawVarint32() throws IOException 
	{
		// Keeps only the low 32 bits of the decoded value, so a very large length can come out
		// negative, which readRawBytes rejects.
		return (int) readRawVarint64();
	}
	
	protected long readRawVarint64() throws IOException 
	{
		return readRawVarint64(readRawByte());
	}
	
	private long readRawVarint64(int first) throws IOException 
	{
		// Seven bits per byte, lowest group first, high bit set on all but the last byte.
		long result = 0;
		int value = first;
		// Shifts 0 to 63 allow at most ten bytes, and an eleventh continuation byte throws; for
		// example 0xAC then 0x02 gives 0x2C | (2 << 7) = 300.
		for (int shift = 0; shift < 64; shift += 7) 
		{
			result |= (long) (value & 0x7F) << shift;
			if ((value & 0x80) == 0) return result;
			value = readRawByte();
		}
		throw new IOException("Malformed varint");
	}
	
	protected long readRawLittleEndian64() throws IOException 
	{
		long result = 0;
		for (int shift = 0; shift < 64; shift += 8) 
		{
			// The first byte read is the lowest, so the value is little-endian.
			result |= (long) readRawByte() << shift;
		}
		return result;
	}
	
	protected byte[] readRawBytes(int size) throws IOException 
	{
		if (size < 0) throw new IOException("Negative length " + size);
		byte[] bytes = new byte[size];
		int pos = 0;
		while (pos < size) 
		{
			// read may return fewer bytes than asked, so the loop continues until all size bytes
			// are filled.
			int count = istream.read(bytes, pos, size - pos);
			if (count == -1) throw new EOFException("Truncated message");
			pos += count;
		}
		return bytes;
	}
}
