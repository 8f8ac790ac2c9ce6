/*
 * Sends a context message as field 50 and an optional boolean flag as field 51, and parses both
 * back by reading tags until a 0 tag.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ContextFlagMessage 
  implements Writable{

  protected Endpoint2 context;
  protected boolean flag;
  protected boolean hasFlag;

  @Override
  public final void writeTo(CodedOutputStream os) throws IOException {
    os.writeMessage(50, context);
     // The flag is written only when hasFlag is set, and in this class only readFrom sets it.
     if (hasFlag) {
      os.writeBool(51, flag);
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



        // 402 is 50 × 8 + 2, a length-delimited message; a fresh Endpoint2 is built each time, so
        // a repeated field 50 replaces the earlier one.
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
