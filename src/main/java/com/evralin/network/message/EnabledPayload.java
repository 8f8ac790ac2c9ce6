/*
 * Wraps an Endpoint2 payload in field 50 and an optional boolean flag in field 51. It uses the
 * same tag-driven encode and decode loop as the other payload messages.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Payload with enabled check box.
 */
public class EnabledPayload implements Writable {
  
  // CHECKSTYLE:OFF

  protected Endpoint2 payload; 
  protected boolean enabled; 
  protected boolean hasEnabled;

  // CHECKSTYLE:ON
  
  /**
   * Gets endpoint payload.
   * @return payload
   */
  public Endpoint2 getPayload() {
    return payload;
  }

  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(50, payload);
    // Within this class nothing but readFrom sets hasEnabled, so enabled is sent only after it has
    // been decoded.
    if (hasEnabled) {
      out.writeBool(51, enabled);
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
        // 402 is field 50 with the length-delimited type (50 * 8 + 2), and 408 is field 51 as a
        // varint (51 * 8).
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
      }
    }
  }

}
