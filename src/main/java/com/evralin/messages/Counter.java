/*
 * Carries one optional 32-bit count and reads or writes it as field 1 of a tagged stream. The
 * count is emitted only after setCount or a read has marked it present.
 */
package com.evralin.messages;

public class Counter implements com.talvora.stream.Writable {    

    protected int count;

    protected boolean countSet = false;

    public Counter() {
    	
        super();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        this.countSet = true;
    }

    public boolean hasCount() {
        return countSet;
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream output) throws java.io.IOException {
        
        // countSet, not a nonzero check, decides presence, so an explicit count of 0 is still
        // written.
        if (countSet) {
            output.writeInt32(1, count);
        }
    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream input) throws java.io.IOException {
        for (;;)
        {
            int tag = input.readTag();
            switch(tag)
            {
                case 0:
                    return;

                // Tag 8 is field 1 with wire type 0, and all other fields are skipped.
                case 8:
                    count = input.readInt32();
                    countSet = true;
                    break;
                
                default:
                    input.skipField(tag);
            }
        }
    }
}
