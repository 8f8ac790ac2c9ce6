package com.talvora.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Serializer 
{
	public static byte[] toBytes(Writable message) 
	{
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			message.writeTo(new CodedOutputStream(out));
			return out.toByteArray();
		} catch (IOException e) {
 			// Only the message text of the IOException is kept; its stack trace is dropped.
 			throw new SerializationException("IOException: " + e.getMessage());			
		}
	}
	
	public static void parseFrom(byte[] bytes, Writable message) 
	{
		// Reading stops wherever readFrom stops; bytes left after that are ignored here.
		CodedInputStream in = new CodedInputStream(new ByteArrayInputStream(bytes));
		try {
			message.readFrom(in);
		} catch (IOException e) {
 			throw new SerializationException("IOException: " + e.getMessage());			
 		}
	}	
}
