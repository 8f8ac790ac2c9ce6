/*
 * Holds two Endpoint2 messages, the payload in field 50 and extra in field 1, plus an optional
 * flag (field 51) and an optional page size (field 2). writeTo emits both nested messages
 * regardless of flags and the scalars only when their has-flags are set. readFrom decodes all four
 * in any order.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Query options.
 */
public class QueryOptions implements Writable {
  // CHECKSTYLE:OFF

  protected Endpoint2 payload; 
  protected boolean enabled; 
  protected boolean hasEnabled;
  protected Endpoint2 extra; 
  /**
   * getPageSize returns 100 when nothing was decoded, but without a decoded field 2 this default
   * is not written.
   */
  protected int pageSize = 100; 
  protected boolean hasPageSize;

  // CHECKSTYLE:ON

  /**
   * Gets payload.
   * @return payload
   */
  public Endpoint2 getPayload() {
    return payload;
  }

  public boolean isEnabled() {  
    return enabled;
  }  
  
  public Endpoint2 getExtra() {
    return extra;
  }

  public int getPageSize() {  
    return pageSize;
  }

  

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(50, payload);
    if (hasEnabled) {
      out.writeBool(51, enabled);
    }
    out.writeMessage(1, extra);
    if (hasPageSize) {
      out.writeInt32(2, pageSize);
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
        case 402: {
          payload = new Endpoint2();
          in.readMessage(payload);
          break;
        }
        case 408: {
          enabled = in.readBool();
          hasEnabled = true;
          break;
        }
        case 10: {
          extra = new Endpoint2();
          in.readMessage(extra);
          break;
        }
        // Tag 16 is field 2 as a varint (2 * 8). Tag 10 above is field 1 length-delimited, so the
        // full tag, not the field number alone, selects the case.
        case 16: {
          pageSize = in.readInt32();
          hasPageSize = true;
          break;
        }
      }
    }
  }

}
