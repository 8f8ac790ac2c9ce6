/*
 * Holds a group with an optional identifier, description and rank, plus an ordered list of Label
 * entries, serialized as fields 1 to 4. Scalars are written only when their flag is set, and each
 * entry is written as its own occurrence. readFrom assigns a scalar or appends an entry for each
 * tag it meets.
 */
package com.evralin.messages;

public class Group2 implements com.talvora.stream.Writable {

    /**
     * identifier has a getter but no setter in this class, so it gets a value and its flag only
     * through readFrom.
     */
    protected String identifier;
    protected boolean identifierSet = false;
    
    protected String description;
    protected boolean descriptionSet = false;
    
    protected int rank;
    protected boolean rankSet = false;

    protected java.util.Vector entries = new java.util.Vector();

    public Group2() {
    	
        super();
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setDescription(String description) {
        this.description = description;
        this.descriptionSet = true;
    }
    
    public void setRank(int rank) {
        this.rank = rank;
        this.rankSet = true;
    }	

    public void addEntry(com.evralin.messages.Label label) {
        entries.addElement(label);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public com.evralin.messages.Label getEntry(int i) {
        return (com.evralin.messages.Label) entries.elementAt(i);
    }

    public java.util.Vector getEntries() {
        return entries;
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream output) throws java.io.IOException {
    	
        if (identifierSet) {
            output.writeString(1, identifier);
        }

        if (descriptionSet) {
            output.writeString(2, description);
        }
        
        if (rankSet) {
            output.writeInt32(3, rank);
        }
        
        // An empty entries list emits no field 4 at all.
        for (int i = 0;i < getEntryCount();i++) {
            output.writeMessage(4, getEntry(i));
        }

    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream input) throws java.io.IOException
    {
        for (;;)
        {
            // Tags pair a field with a wire type: 10 and 18 are the strings in fields 1 and 2, 24
            // is the varint rank in field 3, and 34 is a Label message in field 4.
            int tag = input.readTag();
            switch(tag)
            {
                case 0:
                    return;
                case 10:
                    identifier = input.readString();
                    identifierSet = true;
                    break;
                case 18:
                    description = input.readString();
                    descriptionSet = true;
                    break;
                case 24:
                    rank = input.readInt32();
                    rankSet = true;
                    break;
                case 34:
                    com.evralin.messages.Label label = new com.evralin.messages.Label();
                    input.readMessage(label);
                    // Appends, so entries read from the stream land after any added earlier.
                    addEntry(label);
                    break;
                default:
                    input.skipField(tag);
            }
        }
    }
}
