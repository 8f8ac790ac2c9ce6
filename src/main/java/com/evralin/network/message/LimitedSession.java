/*
 * Carries a base block, an enabled flag, a Handle session block and an integer limit, written by
 * writeTo and rebuilt by readFrom. The limit has a default that getLimit reports until a value is
 * decoded, while writeTo emits it only once it has been read. The session block is handed to
 * writeMessage on every write.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LimitedSession implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected Handle sessionInfo;
  /**
   * getLimit returns 100 while no field 2 was read; writeTo omits it then, because hasLimit is
   * false.
   */
  protected int limit = 100;
  protected boolean hasLimit;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public Handle getSessionInfo() {
    return sessionInfo;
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
    s.writeMessage(1, sessionInfo);
    if (hasLimit) {
      s.writeInt32(2, limit);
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
	      // Tag 10 is field 1 (1*8+2); each occurrence replaces sessionInfo with a fresh Handle.
	      case 10: {
          sessionInfo = new Handle();
          s.readMessage(sessionInfo);
          break;
	      }
	      // Tag 16 is field 2 as a varint (2*8+0), matching writeInt32(2, limit).
	      case 16: {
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
