/*
 * Carries a byte payload and a long expiry, each optional with a has-flag. Setters raise the flag,
 * writeTo emits the flagged values as fields 1 and 2, and readFrom restores them from tags 10 and
 * 16.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class Token implements Writable {

  protected long expiry;
  protected boolean hasPayload;
  protected byte[] payload;
  protected boolean hasExpiry;

  public byte[] getPayload() {
    return payload;
  }

  public void setPayload(byte[] value) {
    payload = value;
    hasPayload = true;
  }

  public long getExpiry() {
    return expiry;
  }

  /**
   * A 0 expiry set here is still written, since writeTo checks hasExpiry, not the value.
   */
  public void setExpiry(long value) {
    expiry = value;
    hasExpiry = true;
  }

  @Override
  public final void writeTo(CodedOutputStream out) throws IOException {
    if (hasPayload) {
      out.writeBytes(1, payload);
    }
    if (hasExpiry) {
      out.writeInt64(2, expiry);

    }
  }

  @Override
  public final void readFrom(CodedInputStream in) throws IOException {

    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          // End of input stream.
          return;
        case 10: {
          payload = in.readBytes();
          hasPayload = true;
          break;
        }
        case 16: {
          expiry = in.readInt64();
          hasExpiry = true;
          break;
        }
        // Any other tag, including field 2 with a non-zero wire code, is skipped.
        default: {
          in.skipField(tag);
          break;
        }
      }
    }
  }

}
