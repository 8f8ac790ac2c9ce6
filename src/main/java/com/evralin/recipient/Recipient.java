/*
 * Pairs an Identity with an index, which is -1 when none is given. writeTo sends both to a stream:
 * the address string first, then the index bytes.
 */
package com.evralin.recipient;

import com.evralin.utils.Encodings;
import com.evralin.utils.NullSafeEquals;
import com.evralin.utils.StreamWriter;

import java.io.OutputStream;

import lombok.SneakyThrows;

public class Recipient {
    private final Identity address;
    private final int index;

    public Recipient(Identity address, int index) {
        this.address = address;
        this.index = index;
    }

    public Recipient(Identity address) {
        this.address = address;
        this.index = -1;
    }

    /**
     * A null string gives a null address. equals handles that, but hashCode and toString need the
     * address to be non-null.
     */
    public Recipient(String recipient) {
        this.address = Msisdn.fromNullable(recipient);
        this.index = -1;
    }

    public Identity getAddress() {
        return address;
    }

    public int getIndex() {
        return index;
    }
    
    public int hashCode() {
      // Example: an address hash of 10 with index 2 gives (10 + 31) * 31 + 2 = 1273.
      return ((address.hashCode() + 31) * 31) + index;
    }

    public boolean equals(Object that) {
      boolean result = false;
      if (that instanceof Recipient) {
        Recipient r = (Recipient) that;
        if (NullSafeEquals.equal(address, r.address) && index == r.index) result = true;
      }
      return result;
    }

    public String toString() {
      return new StringBuffer().append("[").append(address.toString())
          .append(" (").append(index).append(")]").toString();
    }
    
    /**
     * SneakyThrows lets an IOException from the stream escape without a throws clause.
     */
    @SneakyThrows
    public void writeTo(OutputStream o_stream)  {
      StreamWriter.writeString(getAddress().toString(), o_stream);
      o_stream.write(Encodings.intToBytes(getIndex()));
    }

}
