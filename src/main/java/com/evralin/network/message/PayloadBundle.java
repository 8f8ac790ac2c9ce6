/*
 * Holds a label, a count (default 100), a tag string and two byte arrays, with the metadata
 * message and the enabled flag, and moves them through a tagged stream. The setters raise presence
 * flags, and writeTo emits the flagged fields in field order 1 to 5. readFrom maps tags back to
 * the same fields and stops at tag 0. Its field numbering differs from ChunkBundle: here blobA is
 * field 2 and count is field 3.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class PayloadBundle implements Writable
{
	protected Endpoint2 metadata;	
	protected boolean enabled;
	protected boolean enabledSet;
		
	
	public void setMetadata(Endpoint2 metadata)
	{
		this.metadata = metadata;		
	}

	

    

	protected String label;
	protected boolean labelSet;
	
    public void setLabel(String label)
    {
        this.label = label;
        this.labelSet = true;
    }	
	

    protected byte[] blobA;
	protected boolean blobASet;
	
    public void setBlobA(byte[] blobA)
    {
        this.blobA = blobA;
        this.blobASet = true;
    }	
	

	/**
	 * Defaults to 100, which is sent only after setCount or a decoded tag 24.
	 */
	protected int count = 100;
	protected boolean countSet;
	
    public void setCount(int count)
    {
        this.count = count;
        this.countSet = true;
    }	
	

    protected String tag;
	protected boolean tagSet;
	
    public void setTag(String tag)
    {
        this.tag = tag;
        this.tagSet = true;
    }	
	

    protected byte[] blobB;
	protected boolean blobBSet;
	
    public void setBlobB(byte[] blobB)
    {
        this.blobB = blobB;
        this.blobBSet = true;
    }	
	

    

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		output.writeMessage(50, metadata);	

		if( enabledSet ) output.writeBool(51, enabled);

        if( labelSet ) output.writeString(1, label);

        // A byte array set with setBlobA is written as the reference held at that moment, not a
        // copy taken at set time.
        if( blobASet ) output.writeBytes(2, blobA);

        if( countSet ) output.writeInt32(3, count);

        if( tagSet ) output.writeString(4, tag);

        if( blobBSet ) output.writeBytes(5, blobB);

		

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

				case 18:

                    blobA = input.readBytes();
                    blobASet = true;

                
					break;

				// 24 is field 3 with wire type 0 (3*8+0), the varint count.
				case 24:

                    count = input.readInt32();
                    countSet = true;
                    
					break;

				case 34:

                    // this.tag is needed because the local tag from readTag shadows the field.
                    this.tag = input.readString();
                    tagSet = true;

                
					break;

				// 42 is field 5, the blobB bytes (5*8+2).
				case 42:

                    blobB = input.readBytes();
                    blobBSet = true;

                
					break;

				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
