/*
 * Pairs a nested Handle (field 1) with an optional byte array (field 2) and moves them across a
 * tagged stream. writeTo emits the Handle unconditionally and the bytes only once they are set,
 * and readFrom restores both.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Message entry.
 */
public class HmacEntry implements Writable {

  // CHECKSTYLE:OFF

  protected Handle request; 
  protected byte[] data; 
  /**
   * Set by setData or by decoding tag 18. An empty array still counts as present and is handed to
   * writeBytes.
   */
  protected boolean hasData;

  // CHECKSTYLE:ON

  /**
   * Gets request package.
   * @return request
   */
  public Handle getRequest() {
    return request;
  }

  /**
   * Sets request package.
   * @param request package package.
   */
  public void setRequest(final Handle request) {
    this.request = request;
  }

  /**
   * Gets message data.
   * @return data.
   */
  public byte[] getData() {
    return data;
  }

  /**
   * Sets message data.
   * @param data data.
   */
  public void setData(final byte[] data) {
    this.data = data;
    hasData = true;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(1, request);
    if (hasData) {
      out.writeBytes(2, data);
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
        // Each tag 10 creates a fresh Handle, so data from a repeated field 1 is not merged.
        case 10: {
          request = new Handle();
          in.readMessage(request);
          break;
        }
        // Tag 18 is field 2 with the length-delimited type (2 * 8 + 2).
        case 18: {
          data = in.readBytes();
          hasData = true;
          break;
        }
      }
    }
  }
}
