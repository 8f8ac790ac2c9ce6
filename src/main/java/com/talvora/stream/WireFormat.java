package com.talvora.stream;

public final class WireFormat 
{
	public static final int WIRETYPE_VARINT  = 0;
	public static final int WIRETYPE_FIXED64 = 1;
	public static final int WIRETYPE_LENGTH_DELIMITED = 2;

	/**
	 * Field 2 as varint gives tag 16; field 3 length-delimited gives tag 26.
	 */
	static final int TAG_FIELD2_VARINT = makeTag(2, WireFormat.WIRETYPE_VARINT);
	static final int TAG_FIELD3_LENGTH = makeTag(3, WireFormat.WIRETYPE_LENGTH_DELIMITED);	
	
	/* Returns  tag with field number and wire type information*/			 	
	public static int makeTag(int fieldNumber, int wireType) 
	{
		// Field number in the upper bits, wire type in the low three; field 1 as FIXED64 gives tag
		// 9.
		return (fieldNumber << 3) | wireType;
	}
	
	/* Return wire type from tag */
	public static int getTagWireType(int tag) 
	{
		// Masks the low three bits that makeTag reserves for the wire type.
		return tag & 7; 
	}	
}
