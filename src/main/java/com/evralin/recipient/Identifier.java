/*
 * Mutable int wrapper that writes itself into a fixed 4-byte field. Equality, ordering and hash
 * are all based on the int value.
 */
package com.evralin.recipient;

import com.evralin.utils.Encodings;

/**
 * An integer based identifier.
 */
public class Identifier implements Comparable {
    private int id;
    
    public Identifier(int id) {
        this.id = id;
    }
    
    public String toString() {
        return Integer.toString(id);
    }

    public static int writeToBytes(Identifier identifier, byte[] bytes, int offset) {
        return Encodings.writeLongBytes(identifier.id,bytes,offset,getLength());
    }
    
    public void readFrom(byte[] bytes, int offset) {
        // Reads the same getLength() bytes that writeToBytes writes, then narrows the long result
        // back to an int.
        id = (int) Encodings.readLongBytes(bytes, offset, getLength());
	}

	public static int getLength() {
        return 4;
    }

    public boolean equals(Object o) {
        return (o instanceof Identifier) && ((Identifier) o).id == this.id;
    }

    public int compareTo(Object o) {
        // Compares with < and > instead of subtracting, so extreme values such as
        // Integer.MIN_VALUE against 1 cannot overflow.
        return this.id < ((Identifier) o).id ? -1 : this.id > ((Identifier) o).id ? 1 : 0;
    }

    public int hashCode() {
        return id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
