/*
 * Holds an optional group number and a list of nested Bundle2 messages, written and read as fields
 * 1 and 3. writeTo emits the number only when it is set, then each list element in insertion order
 * as its own field-3 message. readFrom rebuilds the same structure until it reads tag 0.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;
import java.util.Vector;

/**
 * Optional group number (field 1) plus repeated nested Bundle2 messages under field 3. Field 2 is
 * unused.
 */
public class GroupList implements Writable
{
	public int getGroupNumber()
	{
		return groupNumber;
	}
	
	public void setGroupNumber(int newGroupNumber)
	{
		groupNumber = newGroupNumber;
		hasGroupNumber = true;
	}
	
	public void addGroup(Bundle2 newGroup)
	{
		groups.addElement(newGroup);
	}
	
	public int groupCount()
	{
		return groups.size();
	}
	
	public Bundle2 getGroup(int index)
	{
		return (Bundle2)groups.elementAt(index);
	}
	
	/**
	 * Returns the backing Vector itself, so elements added or removed through it change what
	 * groupCount, getGroup and writeTo see.
	 */
	public Vector getGroups()
	{
		return groups;
	}
	
	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		if (hasGroupNumber)
			{
				output.writeInt32(1, groupNumber);
			}
		for (int i = 0;i < groupCount();i++)
			{
				output.writeMessage(3, getGroup(i));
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
						// 8 = 1<<3|0 is a varint, and a later occurrence overwrites the earlier
						// group number.
						case (8):
							{
								groupNumber = input.readInt32();
								hasGroupNumber = true;
							}
							break;
						// A new Bundle2 is parsed and appended per occurrence, so existing entries
						// are kept.
						case (26):
							{
								Bundle2 newGroup = new Bundle2();
								input.readMessage(newGroup);
								addGroup(newGroup);
							}
							break;
					}
			}
	}
	
	protected int groupNumber;
	protected boolean hasGroupNumber;
	protected Vector groups = new Vector();
}
