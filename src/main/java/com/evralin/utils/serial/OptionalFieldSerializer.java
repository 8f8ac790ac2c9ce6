/*
 * Serializes the optional trailing fields once in measure and keeps the bytes, so a later write
 * can copy them into the packet buffer without serializing again; write must follow measure for
 * the same fields.
 */
package com.evralin.utils.serial;

import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;

/**
 * Writes the optional fields that follow a packet's payload: measure serializes them and keeps
 * the bytes, and write copies the kept bytes into the packet buffer.
 */
public class OptionalFieldSerializer
{
  /**
   * Empty until measure runs, so a write before it copies nothing.
   */
  private byte[] bytes = new byte[0];

  /**
   * Returns the number of bytes the fields take once serialized.
   */
  public int measure(Writable fields)
  {
    bytes = Serializer.toBytes(fields);
    return bytes.length;
  }

  /**
   * Copies at most length bytes of the last measured fields to buffer at offset and returns the
   * number copied.
   */
  public int write(byte[] buffer, int offset, int length)
  {
    int count = Math.min(length, bytes.length);
    System.arraycopy(bytes, 0, buffer, offset, count);
    return count;
  }
}
