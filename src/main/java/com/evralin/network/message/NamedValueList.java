/*
 * A repeated list of NamedValue entries kept in a Vector. Each entry is sent as its own field-1
 * message, in insertion order. readFrom appends each tag-10 entry through addItem without clearing
 * items first, so reading into a non-empty list extends it.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

public class NamedValueList implements Writable
{
	/**
	 * A raw Vector. getItem casts each element to NamedValue, so any other element placed here
	 * fails at that cast.
	 */
	protected Vector items = new Vector();
	
	public void addItem(NamedValue item) 
	{											
		items.addElement(item);						
	}
	
	public int getItemCount()
	{
		return items.size();
	}
	
	public NamedValue getItem(int i)
	{
		return (NamedValue)items.elementAt(i);
	}
	


	


	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{					


		// The item count is taken once, before the loop.
		for(int i = 0, count = getItemCount(); i < count; i++)
		{
            output.writeMessage(1, getItem(i));
		}						

		


        				

	}
	

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while( true )
		{
			int tag = input.readTag();
			
			switch(tag)
			{
				case 0:
					return;

						
case 10:
{
	
// A new NamedValue is decoded for each occurrence of field 1.
NamedValue item = new NamedValue();											
                    input.readMessage(item);						

        addItem(item);

}
break;


				
				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
