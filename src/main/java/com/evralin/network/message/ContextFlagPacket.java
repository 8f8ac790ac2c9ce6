/*
 * Writes a context message and an optional flag as fields 50 and 51, and reads them back by
 * dispatching on each tag until a 0 tag ends the loop.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ContextFlagPacket 
  implements Writable{

  protected Endpoint2 context;

  protected boolean flag;
  protected boolean hasFlag;

  @Override
  public final void writeTo(CodedOutputStream os) throws IOException {
   os.writeMessage(50, context);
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
        // Tags with no case of their own are passed to skipField, and the loop then carries on
        // with the next tag.
        default: {
          is.skipField(tag);
          break;
        }
        case 402: {
          context = new Endpoint2();
          is.readMessage(context);
          break;
        }
        // 408 is 51 × 8 + 0; reading it also sets hasFlag, so a later writeTo sends the flag
        // again.
        case 408: {
          flag = is.readBool();
          hasFlag = true;
          break;
        }
      }
    }
  }
}
