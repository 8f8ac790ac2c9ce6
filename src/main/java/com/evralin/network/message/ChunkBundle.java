/*
 * Holds a label, a count, a tag string and three byte arrays, plus an Endpoint2 metadata message
 * and an enabled flag, and moves them to and from a tagged field stream. Each setter stores its
 * value and raises a matching Set flag. writeTo emits only the flagged scalar fields, in
 * field-number order, while metadata on field 50 is written whatever its state. readFrom loops
 * over tags until it reads 0, filling the same fields and flags, so a decoded object can be
 * written back with the same fields present.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ChunkBundle implements Writable
{
	protected Endpoint2 metadata;	
	protected boolean enabled;
	protected boolean enabledSet;
		
	
	public void setMetadata(Endpoint2 metadata)
	{
		this.metadata = metadata;		
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		enabledSet = true;
	}

	

    

	protected String label;
	protected boolean labelSet;
	
    public void setLabel(String label)
    {
        this.label = label;
        this.labelSet = true;
    }	
	

	/**
	 * Defaults to 100. If setCount is never called and no field 2 arrives, countSet stays false
	 * and writeTo omits the field, so this default is never sent.
	 */
	protected int count = 100;
	protected boolean countSet;
	
    public void setCount(int count)
    {
        this.count = count;
        this.countSet = true;
    }	
	

    protected byte[] blobA;
	protected boolean blobASet;
	
    public void setBlobA(byte[] blobA)
    {
        this.blobA = blobA;
        this.blobASet = true;
    }	
	

    protected byte[] blobB;
	protected boolean blobBSet;
	
    public void setBlobB(byte[] blobB)
    {
        this.blobB = blobB;
        this.blobBSet = true;
    }	
	

    protected String tag;
	protected boolean tagSet;
	
    public void setTag(String tag)
    {
        this.tag = tag;
        this.tagSet = true;
    }	
	

    protected byte[] blobC;
	protected boolean blobCSet;
	
    public void setBlobC(byte[] blobC)
    {
        this.blobC = blobC;
        this.blobCSet = true;
    }	
	

    

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		// Field 50 has no presence check, unlike the rest. Field 51 follows only once setEnabled
		// or a read has raised enabledSet.
		output.writeMessage(50, metadata);	

		if( enabledSet ) output.writeBool(51, enabled);

        if( labelSet ) output.writeString(1, label);

        if( countSet ) output.writeInt32(2, count);

        if( blobASet ) output.writeBytes(3, blobA);

        if( blobBSet ) output.writeBytes(4, blobB);

        if( tagSet ) output.writeString(5, tag);

        if( blobCSet ) output.writeBytes(6, blobC);

		

	}
	

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while( true )
		{
			// Each tag packs field number and wire type as number times 8 plus type: 402 is 50*8+2
			// (nested message), 408 is 51*8+0 (varint boolean), and 10 is field 1 as
			// length-delimited.
			int tag = input.readTag();
			
			switch(tag)
			{
				// Tag 0 ends the loop. Flags raised earlier are never cleared, so reading twice
				// into one object merges the two inputs.
				case 0:
					return;

				case 402:
// A fresh Endpoint2 replaces any earlier metadata before readMessage fills it.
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

				case 26:

                    blobA = input.readBytes();
                    blobASet = true;

                
					break;

				case 34:

                    blobB = input.readBytes();
                    blobBSet = true;

                
					break;

				case 42:

                    this.tag = input.readString();
                    tagSet = true;

                
					break;

				// This 50 is field 6 (6*8+2), the blobC bytes, not metadata field 50, whose tag is
				// 402.
				case 50:

                    blobC = input.readBytes();
                    blobCSet = true;

                
					break;

				// Any tag not matched above goes to skipField. That includes a known field number
				// with another wire type, such as field 2 arriving as 18.
				default:
					input.skipField(tag);		        
					break;
			}		
		}
	}
}
