/*
 * Holds one optional byte array and encodes it as field 1. The field is left out entirely until
 * setBytes or readFrom has supplied a value.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Endpoint.
 */
public class Endpoint2 implements Writable {

  // CHECKSTYLE:OFF

  protected byte[] bytes; 
  protected boolean hasBytes;

  // CHECKSTYLE:ON

  /**
   * Gets bytes.
   * @return bytes.
   */
  public byte[] getBytes() {
    return bytes;
  }

  /**
   * Sets bytes.
   * @param bytes to be set.
   */
  public void setBytes(final byte[] bytes) {
    this.bytes = bytes;
    // hasBytes becomes true even for an empty array, so writeTo passes that array to writeBytes
    // rather than omitting field 1.
    hasBytes = true;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    if (hasBytes) {
      out.writeBytes(1, bytes);
    }
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        default: {
          in.skipField(tag);
          break;
        }
        // A second field 1 overwrites the first, so only the last byte array is kept.
        case 10: {
          bytes = in.readBytes();
          hasBytes = true;
          break;
        }
      }
    }
  }
  
}
