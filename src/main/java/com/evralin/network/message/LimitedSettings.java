/*
 * Carries an Endpoint2 payload (field 50), an optional flag (field 51) and an optional int limit
 * (field 1). Each optional value is encoded only when its has-flag is set.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Message query settings.
 */
public class LimitedSettings implements Writable {
  
  // CHECKSTYLE:OFF

  protected Endpoint2 payload;  
  protected boolean enabled; 
  protected boolean hasEnabled;
  /**
   * getLimit returns 100 when no limit was decoded, but writeTo still omits field 1 because
   * hasLimit stays false. A decoded 100 is re-sent; the default 100 is not.
   */
  protected int limit = 100; 
  protected boolean hasLimit;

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

  public int getLimit() {
    return limit;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(50, payload);
    if (hasEnabled) {
      out.writeBool(51, enabled);
    }
    if (hasLimit) {
      out.writeInt32(1, limit);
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
        // Tag 8 is field 1 as a varint (1 * 8 + 0). A decoded value overwrites the default.
        case 8: {
          limit = in.readInt32();
          hasLimit = true;
          break;
        }
      }
    }
  }

}
