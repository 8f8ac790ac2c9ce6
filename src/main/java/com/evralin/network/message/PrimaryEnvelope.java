/*
 * Holds a context message, an optional flag and a primary Endpoint2, written as fields 50, 51 and
 * 1. It exposes only getters, so values arrive through readFrom, which reads tags until a 0 tag.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class PrimaryEnvelope 
  implements Writable{

  protected Endpoint2 context;
  protected Endpoint2 primary;
  protected boolean flag;
  protected boolean hasFlag;

  public Endpoint2 getContext() {
    return context;
  }

  public boolean getFlag() {
    return flag;
  }

  /**
   * Returns null until readFrom has read a field 1.
   */
  public Endpoint2 getPrimary() {
    return primary;
    }

  @Override
  public final void writeTo(CodedOutputStream os) throws IOException {
    os.writeMessage(50, context);
    if (hasFlag) {
      os.writeBool(51, flag);
    }
    // The primary endpoint is always written, after the optional flag.
    os.writeMessage(1, primary);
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
        // 10 is field 1 with wire type 2; a repeated occurrence replaces the earlier primary
        // instead of merging into it.
        case 10: {
          primary = new Endpoint2();
          is.readMessage(primary);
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
