/*
 * Carries a base block, an enabled flag and an integer limit, written by writeTo and rebuilt by
 * readFrom. The limit has a default that getLimit reports until a value is decoded, while writeTo
 * emits it only once it has been read.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LimitEnvelope implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  /**
   * getLimit returns 100 when no field 1 was read, but hasLimit stays false, so writeTo omits it
   * and the 100 never reaches the output.
   */
  protected int limit = 100;
  protected boolean hasLimit;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public int getLimit() {
    return limit;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    if (hasLimit) {
      s.writeInt32(1, limit);
    }
  }

  @Override
  public final void readFrom(CodedInputStream s) throws IOException {
    while(true) {
	    int tag = s.readTag();
	    switch (tag) {
	      case 0: 
          return;
	      // Tag 402 is field 50 (50*8+2) and 408 is field 51 (51*8+0).
	      case 402: {
          baseInfo = new Endpoint2();
          s.readMessage(baseInfo);
          break;
	      }
	      case 408: {
          enabled = s.readBool();
          hasEnabled = true;
          break;
	      }
	      // Tag 8 is field 1 as a varint (1*8+0); a decoded 0 overrides the default of 100.
	      case 8: {
          limit = s.readInt32();
          hasLimit = true;
          break;
	      }
        default: {
          s.skipField(tag);
          break;
        }
      }
    }
  }
}
