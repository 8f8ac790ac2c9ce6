package com.evralin.messages;

import com.evralin.proto.messages.MessageItem;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;
import java.util.Vector;

/**
 * Repeated nested MessageItem messages under field 1, in insertion order.
 */
public class ItemList implements Writable
{
	public void addItem(MessageItem newItem)
	{
		items.addElement(newItem);
	}
	
	public int itemCount()
	{
		return items.size();
	}
	
	public MessageItem getItem(int index)
	{
		return (MessageItem)items.elementAt(index);
	}
	
	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		// One field-1 record per item, so an empty list writes nothing.
		for (int i = 0;i < itemCount();i++)
			{
				output.writeMessage(1, getItem(i));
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
						// 10 = 1<<3 | 2. Each occurrence parses into a new MessageItem and appends it, so
						// reading into a reused list extends it.
						case (10):
							{
								MessageItem newItem = new MessageItem();
								input.readMessage(newItem);
								addItem(newItem);
							}
							break;
					}
			}
	}
	
	protected Vector items = new Vector();
}
