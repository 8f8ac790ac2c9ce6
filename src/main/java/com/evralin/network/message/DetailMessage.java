/*
 * Carries a context message, an optional flag and a nested Destination, written as fields 50, 51
 * and 1. readFrom reads tags until a 0 tag, builds a new Destination for field 1 and a new
 * Endpoint2 for field 50, and skips any other tag.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class DetailMessage 
  implements Writable{

  protected Endpoint2 context;
  protected Destination detail;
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
  public Destination getDetail() {
    return detail;
    }

  @Override
  public final void writeTo(CodedOutputStream os) throws IOException {
    os.writeMessage(50, context);
    if (hasFlag) {
      os.writeBool(51, flag);
    }
    // The detail is written last, but the order does not matter to readFrom, which dispatches on
    // each tag as it arrives.
    os.writeMessage(1, detail);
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
        // 10 is field 1 with wire type 2; each occurrence replaces the previous Destination
        // instead of merging into it.
        case 10: {
          detail = new Destination();
          is.readMessage(detail);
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
