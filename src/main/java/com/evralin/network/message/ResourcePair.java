/*
 * Has the same layout as ResourceBinding: a Handle on field 1, an Endpoint2 on field 2, metadata
 * on field 50 and enabled on field 51, exposed through getters and filled by readFrom. The nested
 * messages go out through writeMessage with no presence flag, and only enabled is gated by a Set
 * flag.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ResourcePair implements Writable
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
		
	

	protected Handle header;

	public Handle getHeader()
	{
		return this.header;
	}
	

    protected Endpoint2 extra;

	public Endpoint2 getExtra()
	{
		return this.extra;
	}
	

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		output.writeMessage(50, metadata);	
		
		if( enabledSet ) output.writeBool(51, enabled);
		

		// header and extra are passed to writeMessage as they stand.
		output.writeMessage(1, header);
		


        output.writeMessage(2, extra);		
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


				case 10:


                // Replaced on every tag 10, so the last occurrence wins.
                header = new Handle();
                    input.readMessage(header);

				

					break;

				case 18:


                // 18 is field 2 as a nested message (2*8+2).
                extra = new Endpoint2();
                    input.readMessage(extra);

				

					break;

				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
