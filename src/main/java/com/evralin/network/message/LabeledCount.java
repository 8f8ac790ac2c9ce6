/*
 * Decodes a label and a count, default 100, together with the metadata message and the enabled
 * flag. It offers only getters, so its state comes from readFrom and can be written back with
 * writeTo. Metadata arrives on tag 402, enabled on 408, label on 10 and count on 16. Other tags
 * are skipped, and tag 0 stops reading.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LabeledCount implements Writable
{
	protected Endpoint2 metadata;

	public Endpoint2 getMetadata()
	{
		return this.metadata;
	}
	
	protected boolean enabled;
	protected boolean enabledSet;
	
	/**
	 * Returns false both when field 51 was false and when it never arrived.
	 */
	public boolean getEnabled()
	{
		return this.enabled;
	}
		
	

	protected String label;
	protected boolean labelSet;
	
	public String getLabel()
	{
		return label;
	}	

	/**
	 * getCount returns 100 when no tag 16 was read. The getters offer no way to tell that default
	 * from a received 100.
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
		

		if( labelSet ) output.writeString(1, label);
		

		// Written only when a read saw tag 16, so the default 100 is never echoed.
		if( countSet ) output.writeInt32(2, count);
		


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

                    label = input.readString();
                    labelSet = true;

                
					break;

				case 16:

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
