/*
 * Wraps only the Endpoint2 metadata on field 50 and the enabled flag on field 51 for tagged
 * reading and writing. setMetadata keeps the reference it is given. This class has no setter for
 * enabled, so field 51 goes out only after readFrom has seen tag 408.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class MetadataEnvelope implements Writable
{
	protected Endpoint2 metadata;	
	protected boolean enabled;
	protected boolean enabledSet;
		
	
	public void setMetadata(Endpoint2 metadata)
	{
		this.metadata = metadata;		
	}

	

    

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

				// Tag 402 is 50*8+2: field 50 as a length-delimited nested message.
				case 402:
metadata = new Endpoint2();								
					input.readMessage(metadata);
					break;

                case 408:
enabled = input.readBool();                                                                
                    enabledSet = true;
                    break;


				// Every tag other than 0, 402 and 408 is skipped, so extra fields in the input are
				// tolerated.
				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
