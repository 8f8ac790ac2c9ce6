/*
 * Holds a title string, a byte array and a count (default 100), with the metadata message and the
 * enabled flag, and moves them through a tagged stream. The setters raise presence flags, and
 * writeTo emits title, blobB and count as fields 1, 2 and 3, in that order, only when flagged.
 * readFrom decodes tags 10, 18 and 24 back into those fields, skips others and stops at tag 0.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class TaggedPayload implements Writable
{
	protected Endpoint2 metadata;	
	protected boolean enabled;
	protected boolean enabledSet;
		
	
	public void setMetadata(Endpoint2 metadata)
	{
		this.metadata = metadata;		
	}

	

    

	protected String title;
	protected boolean titleSet;
	
    public void setTitle(String title)
    {
        this.title = title;
        this.titleSet = true;
    }	
	

    protected byte[] blobB;
	protected boolean blobBSet;
	
    public void setBlobB(byte[] blobB)
    {
        this.blobB = blobB;
        this.blobBSet = true;
    }	
	

	/**
	 * Defaults to 100, which is never written unless setCount or tag 24 raised countSet.
	 */
	protected int count = 100;
	protected boolean countSet;
	
    public void setCount(int count)
    {
        this.count = count;
        this.countSet = true;
    }	
	

    

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		output.writeMessage(50, metadata);	

		if( enabledSet ) output.writeBool(51, enabled);

        if( titleSet ) output.writeString(1, title);

        // Here blobB is field 2, unlike PayloadBundle, where blobB is field 5.
        if( blobBSet ) output.writeBytes(2, blobB);

        if( countSet ) output.writeInt32(3, count);

		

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

                    title = input.readString();
                    titleSet = true;

                
					break;

				case 18:

                    // 18 is field 2 as length-delimited bytes (2*8+2).
                    blobB = input.readBytes();
                    blobBSet = true;

                
					break;

				case 24:

                    // 24 is field 3 as a varint (3*8+0).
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
