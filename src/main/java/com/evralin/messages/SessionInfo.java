/*
 * Holds session data carried as fields 3 to 10: an optional kind, a repeated int list, and
 * optional label, timestamp, digest, signature, nonce and token. Apart from addValue the class has
 * only getters, so within it the singular fields and their flags are filled only by readFrom.
 * writeTo then emits them back in field order. Tags for fields 1 and 2 are not matched and fall to
 * skipField.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;
import java.util.Vector;

public class SessionInfo implements Writable
{
	public int getKind()
	{
		return kind;
	}
	
	public void addValue(int newValue)
	{
		// Values are boxed as Integer for the raw Vector and unboxed again by getValue.
		values.addElement(new Integer(newValue));
	}
	
	public int valueCount()
	{
		return values.size();
	}
	
	public int getValue(int index)
	{
		return ((Integer)values.elementAt(index)).intValue();
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}
	
	public byte[] getDigest()
	{
		return digest;
	}
	
	public byte[] getSignature()
	{
		return signature;
	}
	
	public byte[] getNonce()
	{
		return nonce;
	}
	
	public byte[] getToken()
	{
		return token;
	}
	
	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		if (hasKind)
			{
				output.writeInt32(3, kind);
			}
		// Each value is written as a separate field-4 varint, so the values 5 and 7 produce two
		// tag-32 records.
		for (int i = 0;i < valueCount();i++)
			{
				output.writeInt32(4, getValue(i));
			}
		if (hasLabel)
			{
				output.writeString(5, label);
			}
		if (hasTimestamp)
			{
				output.writeInt64(6, timestamp);
			}
		if (hasDigest)
			{
				output.writeBytes(7, digest);
			}
		if (hasSignature)
			{
				output.writeBytes(8, signature);
			}
		if (hasNonce)
			{
				output.writeBytes(9, nonce);
			}
		if (hasToken)
			{
				output.writeBytes(10, token);
			}
	}
	
	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// Only tag 32 = 4<<3|0 appends to values, so a field 4 sent with another wire type
				// does not match and is skipped. Tag 82 = 10<<3|2 reads token.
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
						case (24):
							{
								kind = input.readInt32();
								hasKind = true;
							}
							break;
						case (32):
							{
								addValue(input.readInt32());
							}
							break;
						case (42):
							{
								label = input.readString();
								hasLabel = true;
							}
							break;
						case (48):
							{
								timestamp = input.readInt64();
								hasTimestamp = true;
							}
							break;
						case (58):
							{
								digest = input.readBytes();
								hasDigest = true;
							}
							break;
						case (66):
							{
								signature = input.readBytes();
								hasSignature = true;
							}
							break;
						case (74):
							{
								nonce = input.readBytes();
								hasNonce = true;
							}
							break;
						case (82):
							{
								token = input.readBytes();
								hasToken = true;
							}
							break;
					}
			}
	}
	
	protected int kind;
	protected boolean hasKind;
	protected String label;
	protected boolean hasLabel;
	protected long timestamp;
	protected boolean hasTimestamp;
	protected byte[] digest;
	protected boolean hasDigest;
	protected byte[] signature;
	protected boolean hasSignature;
	protected byte[] nonce;
	protected boolean hasNonce;
	protected byte[] token;
	protected boolean hasToken;
	/**
	 * values is never cleared, so reading twice into one instance appends the second list after
	 * the first.
	 */
	protected Vector values = new Vector();
}
