/*
 * Carries a context message, an optional flag, a primary endpoint and an integer limit, as fields
 * 50, 51, 1 and 2. writeTo sends the limit and flag only when readFrom has marked them present.
 * readFrom reads tags until a 0 tag, builds new Endpoint2 objects for fields 1 and 50, and skips
 * unknown tags.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LimitedResult 
  implements Writable{

  protected Endpoint2 context;
  protected Endpoint2 primary;
  /**
   * Starts at 100, the value getLimit returns when no field 2 was read.
   */
  protected int limit = 100;
  protected boolean hasLimit;
  protected boolean flag;
  protected boolean hasFlag;

  public Endpoint2 getContext() {
    return context;
  }

  public boolean getFlag() {
    return flag;
  }

  public Endpoint2 getPrimary() {
    return primary;
  }

  public int getLimit() {
    return limit;
    }

  @Override
  public final void writeTo(CodedOutputStream os) throws IOException {
    os.writeMessage(50, context);
    if (hasFlag) {
      os.writeBool(51, flag);
    }
    // The primary endpoint is always written, so it comes after the optional flag and before the
    // optional limit.
    os.writeMessage(1, primary);
   if (hasLimit) {
      os.writeInt32(2, limit);
    }
  }

  @Override
  public final void readFrom(CodedInputStream is)
    throws IOException {
    for (;;) {
      final int tag = is.readTag();
      switch (tag) {
        case 0:
          return;
        default: {
          is.skipField(tag);
          break;
        }
        case 10: {
          primary = new Endpoint2();
          is.readMessage(primary);
          break;
        }
        // 16 is 2 × 8 + 0, the int32 limit read as a varint.
        case 16: {
          limit = is.readInt32();
          hasLimit = true;
          break;
        }
        case 402: {
          context = new Endpoint2();
          is.readMessage(context);
          break;
        }
        case 408: {
          flag = is.readBool();
          hasFlag = true;
          break;
        }
      }
    }
  }
}
