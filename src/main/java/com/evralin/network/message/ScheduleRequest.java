/*
 * A request carrying a Handle header on field 1 and an active boolean on field 2, with the
 * metadata message on field 50 and the enabled flag on field 51. setHeader stores the Handle with
 * no presence flag, so writeTo always passes it to writeMessage. setActive raises activeSet, so
 * active is written only once it is set, even when false.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ScheduleRequest implements Writable
{
	protected Endpoint2 metadata;	
	protected boolean enabled;
	protected boolean enabledSet;
		
	
	public void setMetadata(Endpoint2 metadata)
	{
		this.metadata = metadata;		
	}

	

    

	protected Handle header;

    public void setHeader(Handle header)
    {
        this.header = header;
    }

	

	/**
	 * Flagged, so an explicit false is sent as field 2 rather than dropped.
	 */
	protected boolean active;
	protected boolean activeSet;
	
    public void setActive(boolean active)
    {
        this.active = active;
        this.activeSet = true;
    }	
	

    

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		output.writeMessage(50, metadata);	

		if( enabledSet ) output.writeBool(51, enabled);

        // header has no flag and is written unconditionally.
        output.writeMessage(1, header);

        if( activeSet ) output.writeBool(2, active);

		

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


                // A new Handle per tag 10, so only the last header read is kept.
                header = new Handle();
                    input.readMessage(header);

				

					break;

				// 16 is field 2 with wire type 0 (2*8+0), the active boolean.
				case 16:

                    active = input.readBool();
                    activeSet = true;
                    
					break;

				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
