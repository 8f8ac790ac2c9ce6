/*
 * Carries the metadata message on field 50 and the enabled flag on field 51, read and written in
 * tagged form. Only metadata has a setter, which stores the given reference. enabledSet is raised
 * only by readFrom, so field 51 is emitted only for decoded input.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class MetadataWrapper implements Writable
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

		// enabled is sent only when a read has set enabledSet.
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

				// A new Endpoint2 per tag 402, so a repeated field 50 replaces the earlier one.
				case 402:
metadata = new Endpoint2();								
					input.readMessage(metadata);
					break;

                case 408:
enabled = input.readBool();                                                                
                    enabledSet = true;
                    break;


				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
