/*
 * Has the same two fields as the other metadata carriers, metadata on field 50 and enabled on
 * field 51, but no setters or getters. Its state is reachable only through readFrom, writeTo and
 * the protected fields.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class MetadataHolder implements Writable
{
	protected Endpoint2 metadata;	
	protected boolean enabled;
	protected boolean enabledSet;
		
	
	

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		output.writeMessage(50, metadata);	

		if( enabledSet ) output.writeBool(51, enabled);

		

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

				// 402 is field 50 as a nested message (50*8+2), and 408 below is field 51 as a
				// varint (51*8+0).
				case 402:
metadata = new Endpoint2();								
					input.readMessage(metadata);
					break;

                case 408:
enabled = input.readBool();                                                                
                    enabledSet = true;
                    break;


				// Unknown tags are skipped rather than rejected.
				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
