/*
 * Holds a batch request and moves it to and from the coded streams. The request has an optional
 * message and header array, an optional priority, repeated blobs, names, timestamps and tags, and
 * an optional flag. Setters and add methods fill the fields and mark singular ones present.
 * writeTo emits only present singular fields and every list element, in field order 1 to 8.
 * readFrom consumes tags until it reads 0, overwriting singular fields and appending to the lists,
 * which are never cleared.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;
import java.util.Vector;

public class BatchRequest implements Writable
{
	public byte[] getMessage()
	{
		return message;
	}
	
	public void setMessage(byte[] newMessage)
	{
		message = newMessage;
		hasMessage = true;
	}
	
	public void addBlob(byte[] newBlob)
	{
		blobs.addElement(newBlob);
	}
	
	public int blobCount()
	{
		return blobs.size();
	}
	
	public byte[] getBlob(int index)
	{
		return (byte[])blobs.elementAt(index);
	}
	
	public void addName(String newName)
	{
		names.addElement(newName);
	}
	
	public int nameCount()
	{
		return names.size();
	}
	
	public String getName(int index)
	{
		return (String)names.elementAt(index);
	}
	
	public void addTimestamp(long newTimestamp)
	{
		// Timestamps are boxed as Long because the raw Vector holds objects, and getTimestamp
		// unboxes them again.
		timestamps.addElement(new Long(newTimestamp));
	}
	
	public int timestampCount()
	{
		return timestamps.size();
	}
	
	public long getTimestamp(int index)
	{
		return ((Long)timestamps.elementAt(index)).longValue();
	}
	
	public void addTag(String newTag)
	{
		tags.addElement(newTag);
	}
	
	public int tagCount()
	{
		return tags.size();
	}
	
	public String getTag(int index)
	{
		return (String)tags.elementAt(index);
	}
	
	public boolean getFlag()
	{
		return flag;
	}
	
	public void setFlag(boolean newFlag)
	{
		flag = newFlag;
		hasFlag = true;
	}
	
	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		if (hasMessage)
			{
				output.writeBytes(1, message);
			}
		// No setter here sets header or priority, so within this class they and their flags come
		// only from readFrom.
		if (hasHeader)
			{
				output.writeBytes(2, header);
			}
		if (hasPriority)
			{
				output.writeInt32(3, priority);
			}
		// Each element becomes its own field-4 record, so three blobs produce three tag-34 entries
		// in insertion order.
		for (int i = 0;i < blobCount();i++)
			{
				output.writeBytes(4, getBlob(i));
			}
		for (int i = 0;i < nameCount();i++)
			{
				output.writeString(5, getName(i));
			}
		for (int i = 0;i < timestampCount();i++)
			{
				output.writeInt64(6, getTimestamp(i));
			}
		for (int i = 0;i < tagCount();i++)
			{
				output.writeString(7, getTag(i));
			}
		if (hasFlag)
			{
				output.writeBool(8, flag);
			}
	}
	
	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// A tag is the field number shifted left by 3, OR the wire type: 24 = 3<<3|0 is a
				// varint, and 34 = 4<<3|2 is length-delimited. A tag of 0 ends reading, and any
				// unmatched tag goes to skipField.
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
								message = input.readBytes();
								hasMessage = true;
							}
							break;
						case (18):
							{
								header = input.readBytes();
								hasHeader = true;
							}
							break;
						case (24):
							{
								priority = input.readInt32();
								hasPriority = true;
							}
							break;
						case (34):
							{
								addBlob(input.readBytes());
							}
							break;
						case (42):
							{
								addName(input.readString());
							}
							break;
						case (48):
							{
								addTimestamp(input.readInt64());
							}
							break;
						case (58):
							{
								addTag(input.readString());
							}
							break;
						case (64):
							{
								flag = input.readBool();
								hasFlag = true;
							}
							break;
					}
			}
	}
	
	/**
	 * Each has-flag records whether its singular field was set or read, because a 0 or null value
	 * alone cannot mark absence.
	 */
	protected byte[] message;
	protected boolean hasMessage;
	protected byte[] header;
	protected boolean hasHeader;
	protected int priority;
	protected boolean hasPriority;
	protected Vector blobs = new Vector();
	protected Vector names = new Vector();
	protected Vector timestamps = new Vector();
	protected Vector tags = new Vector();
	protected boolean flag;
	protected boolean hasFlag;
}
