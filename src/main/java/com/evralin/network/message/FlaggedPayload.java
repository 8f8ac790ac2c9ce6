/*
 * Pairs an Endpoint2 payload, written as field 50, with an optional boolean in field 51. The
 * layout matches EnabledPayload field for field.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Payload with enabled check box.
 */
public class FlaggedPayload implements Writable {
  
  // CHECKSTYLE:OFF

  protected Endpoint2 payload;
  protected boolean enabled;
  /**
   * Within this class this flag becomes true only when readFrom decodes tag 408. For an object not
   * read from a stream, isEnabled returns false and writeTo skips field 51.
   */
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
    if (hasEnabled) {
      out.writeBool(51, enabled);
    }
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        // A zero tag ends the message. Unrecognised tags fall to default and are skipped, so extra
        // fields do not stop decoding.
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
      }
    }
  }

}
