package com.talvora.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes and writes protocol message fields. 
 */
public class CodedOutputStream 
{
	private OutputStream ostream;  
	private CodedOutputStream nestedWriter;
	private ByteArrayOutputStream nestedBuffer; 	
	
	public CodedOutputStream(OutputStream out)
	{
		ostream = out;
	}
	
	// ------------------------------------------------------------------
	
	public void writeInt64(int fieldNumber, long value) throws IOException 
	{
		// A negative long still takes ten bytes, since the unsigned shift fills with zeros.
		writeTag(fieldNumber, WireFormat.WIRETYPE_VARINT);
		writeRawVarint64(value);
	}
	
	public void writeInt32(int fieldNumber, int value) throws IOException 
	{
		writeTag(fieldNumber, WireFormat.WIRETYPE_VARINT);
		// Negative ints are sign-extended to 64 bits and written as ten bytes, so a reader
		// decoding 64 bits gets the same negative value back.
		if (value >= 0) writeRawVarint32(value);
		else
			writeRawVarint64(value);	
	}
	
	public void writeDouble(int fieldNumber, double value) throws IOException 
	{
		writeTag(fieldNumber, WireFormat.WIRETYPE_FIXED64);
		writeRawLittleEndian64(Double.doubleToLongBits(value));
	}
	
    public void writeBool(int fieldNumber, boolean value) throws IOException 
    {
        writeTag(fieldNumber, WireFormat.WIRETYPE_VARINT);
        // A bool is a one-byte varint, 0 or 1, so no varint loop is needed.
        ostream.write(value ? 1 : 0);
    }
	
	public void writeString(int fieldNumber, String value) throws IOException 
	{
		// A null string or byte array writes nothing at all, not even the tag, so the field reads
		// as absent.
		if (value != null)
		{		
			writeTag(fieldNumber, WireFormat.WIRETYPE_LENGTH_DELIMITED);
			// The length prefix counts UTF-8 bytes, not chars; "é" is one char but two bytes.
			byte[] bytes = value.getBytes("UTF-8"); 
			writeRawVarint32(bytes.length);
			ostream.write(bytes);
		}	
	}
	
	public void writeBytes(int fieldNumber, byte[] value) throws IOException 
	{
		if (value != null)
		{		
			writeTag(fieldNumber, WireFormat.WIRETYPE_LENGTH_DELIMITED);
			writeRawVarint32(value.length);
			ostream.write(value);
		}	
	}
	
	/**
	 * Writes the nested message into a reusable buffer first so its byte length is known before
	 * the length prefix; the buffer is reset after each use.
	 */
	public void writeMessage(int fieldNumber, Writable message) throws IOException 
	{
		if (message != null) 
		{
			if (nestedWriter == null) 
			{
				nestedBuffer = new ByteArrayOutputStream();
				nestedWriter = new CodedOutputStream(nestedBuffer);
			}
			message.writeTo(nestedWriter);
			writeBytes(fieldNumber, nestedBuffer.toByteArray());
			nestedBuffer.reset();
		}
	}	

	// ------------------------------------------------------------------
	
	protected void writeTag(int fieldNumber, int wireType) throws IOException 
	{
		writeRawVarint32(WireFormat.makeTag(fieldNumber, wireType));
	}	
	
	protected void writeRawVarint32(int value) throws IOException 
	{
		while (true) 
		{
			// Seven bits per byte, high bit set on all but the last; 300 becomes 0xAC 0x02.
			if ((value & ~0x7F) == 0) {
				ostream.write(value);
				return;
			} else {
				ostream.write((value & 0x7F) | 0x80);
				// Unsigned shift so a negative value ends after five bytes instead of looping
				// forever.
				value >>>= 7;
			}
		}
	}	
	
	protected void writeRawVarint64(long value) throws IOException 
	{
		while (true) 
		{
			if ((value & ~0x7FL) == 0) 
			{
				ostream.write((int)value);
				return;
			} 
			else 
			{
				ostream.write(((int)value & 0x7F) | 0x80);
				value >>>= 7;
			}
		}
	}	
	
	protected void writeRawLittleEndian64(long value) throws IOException 
	{
		// Lowest byte first; each write keeps only the low eight bits.
		ostream.write( ((int) value      ) & 0xFF);
		ostream.write(((int) (value >> 8 )) & 0xFF);
		ostream.write(((int) (value >> 16)) & 0xFF);
		ostream.write(((int) (value >> 24)) & 0xFF);
		ostream.write(((int) (value >> 32)) & 0xFF);
		ostream.write(((int) (value >> 40)) & 0xFF);
		ostream.write(((int) (value >> 48)) & 0xFF);
		ostream.write(((int) (value >> 56)) & 0xFF);
	}	
	
}
