/*
 * Carries one optional int index beside the metadata message on field 50 and the enabled flag on
 * field 51, and writes and reads them in tagged form. The index reaches the stream only after
 * setIndex or a read raises indexSet. This class has no setter for enabled, so within it only
 * readFrom raises enabledSet.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class IndexHolder implements Writable
{
	protected Endpoint2 metadata;	
	protected boolean enabled;
	protected boolean enabledSet;
		
	
	

    

	protected int index;
	protected boolean indexSet;
	
    public void setIndex(int index)
    {
        this.index = index;
        this.indexSet = true;
    }	
	

    

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		output.writeMessage(50, metadata);	

		if( enabledSet ) output.writeBool(51, enabled);

        // An index of 0 is still written when indexSet is true, because presence is tracked by the
        // flag, not the value.
        if( indexSet ) output.writeInt32(1, index);

		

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


				// Tag 8 is field 1 with wire type 0 (1*8+0), matching writeInt32(1, ...) above.
				case 8:

                    index = input.readInt32();
                    indexSet = true;
                    
					break;

				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
