/*
 * A pair of name and value strings, encoded as fields 1 and 2, with no metadata or enabled fields.
 * Each setter raises a presence flag, and writeTo emits only flagged strings, so an unset name is
 * omitted instead of being written empty.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class NamedValue implements Writable
{
    protected String name;
	protected boolean nameSet;
	
    public void setName(String name)
    {
        this.name = name;
        this.nameSet = true;
    }	
	

    protected String value;
	protected boolean valueSet;
	
    public void setValue(String value)
    {
        this.value = value;
        this.valueSet = true;
    }	
	

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException
	{
        // Name goes before value when both are set. readFrom accepts them in either order.
        if( nameSet ) output.writeString(1, name);

        if( valueSet ) output.writeString(2, value);

        		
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

				// 10 is field 1 (1*8+2, length-delimited). 18 below is field 2 (2*8+2).
				case 10:

                    name = input.readString();
                    nameSet = true;

                
					break;

				case 18:

                    value = input.readString();
                    valueSet = true;

                
					break;

				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
