/*
 * Decodes a single count, default 100, along with the metadata message and the enabled flag, from
 * a tagged stream, and can write them back. Only getters are offered, so values come from
 * readFrom.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LimitConfig implements Writable
{
	protected Endpoint2 metadata;

	public Endpoint2 getMetadata()
	{
		return this.metadata;
	}
	
	protected boolean enabled;
	protected boolean enabledSet;
	
	public boolean getEnabled()
	{
		return this.enabled;
	}
		
	

	/**
	 * Here count is field 1 (tag 8 = 1*8+0), not field 2 as in LabeledCount.
	 */
	protected int count = 100;
	protected boolean countSet;
	
	public int getCount()
	{
		return count;
	}	

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		output.writeMessage(50, metadata);	
		
		if( enabledSet ) output.writeBool(51, enabled);
		

		// Emitted only if tag 8 was read, so an untouched default 100 stays off the wire.
		if( countSet ) output.writeInt32(1, count);
		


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

				case 402:
metadata = new Endpoint2();								
					input.readMessage(metadata);
					break;

                case 408:
enabled = input.readBool();                                                                
                    enabledSet = true;
                    break;


				case 8:

                    count = input.readInt32();
                    countSet = true;
                    
					break;

				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
