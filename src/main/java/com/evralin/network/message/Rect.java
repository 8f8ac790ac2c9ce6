/*
 * Bundles a Handle (field 1), optional raw bytes (field 2) and an Endpoint (field 3) into one
 * stream message. Only the Handle and the Endpoint have setters; data gets its value and has-flag
 * from readFrom. A Rect built through its setters therefore writes only fields 1 and 3.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Request chunk payload.
 */
public class Rect implements Writable {

  // CHECKSTYLE:OFF

  protected Handle request; 
  protected byte[] data; 
  protected boolean hasData;
  protected Endpoint metadata; 

  // CHECKSTYLE:ON

  /**
   * Gets request.
   * @return request
   */
  public Handle getRequest() {
    return request;
  }

  /**
   * Sets request.
   * @param request to set
   */
  public void setRequest(final Handle request) {
    this.request = request;
  }

  /**
   * Gets data.
   * @return data
   */
  public byte[] getData() {
    return data;
  }

  /**
   * Gets metadata.
   * @return metadata
   */
  public Endpoint getMetadata() {
    return metadata;
  }

  /**
   * Sets metadata.
   * @param metadata to set.
   */
  public void setMetadata(final Endpoint metadata) {
    this.metadata = metadata;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(1, request);
    if (hasData) {
      out.writeBytes(2, data);
    }
    // Written after the optional bytes, so the field order on the wire is 1, 2, 3 when data is
    // present.
    out.writeMessage(3, metadata);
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
        case 10: {
          request = new Handle();
          in.readMessage(request);
          break;
        }
        case 18: {
          data = in.readBytes();
          hasData = true;
          break;
        }
        // Tag 26 is field 3, length-delimited (3 * 8 + 2). Each occurrence builds a new Endpoint,
        // replacing any earlier one rather than merging with it.
        case 26: {
          metadata = new Endpoint();
          in.readMessage(metadata);
          break;
        }
      }
    }
  }
  
}
