/*
 * Carries a context message, a target endpoint and an optional flag, as fields 50, 1 and 51. The
 * target can be read and set directly. writeTo sends context, flag, then target, and readFrom
 * reads tags until a 0 tag, building a new Endpoint2 for each message field.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class TargetAccessMessage 
  implements Writable{

  protected Endpoint2 context;
  protected Endpoint2 target;

  public Endpoint2 getTarget() {
    return target;
  }

  /**
   * Stores the caller's Endpoint2 itself, not a copy.
   */
  public void setTarget(Endpoint2 value) {
    this.target = value;
  }

  protected boolean flag;
  protected boolean hasFlag;

  @Override
  public final void writeTo(CodedOutputStream os) throws IOException {
    os.writeMessage(50, context);
    if (hasFlag) {
      os.writeBool(51, flag);
    }
    // The target has no presence marker and is always passed to writeMessage.
    os.writeMessage(1, target);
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
        // 10 is 1 × 8 + 2, the length-delimited target message.
        case 10: {
          target = new Endpoint2();
          is.readMessage(target);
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
