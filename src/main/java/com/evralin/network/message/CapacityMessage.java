/*
 * Carries a context message, an optional flag and an integer capacity between objects and a tagged
 * field stream. writeTo emits fields 50, 51 and 1 in that order. readFrom reads tags until it gets
 * a 0, storing each known field and marking it present.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class CapacityMessage 
  implements Writable{

  protected Endpoint2 context;
  /**
   * Starts at 100, so getCapacity returns 100 whenever no field 1 was read.
   */
  protected int capacity = 100;
  protected boolean hasCapacity;
  protected boolean flag;
  protected boolean hasFlag;

  public Endpoint2 getContext() {
    return context;
  }

  public boolean getFlag() {
    return flag;
  }

  public int getCapacity() {
    return capacity;
    }
  @Override
  public final void writeTo(CodedOutputStream os) throws IOException {
    os.writeMessage(50, context);
    if (hasFlag) {
      os.writeBool(51, flag);
    }
   // hasCapacity is set only in readFrom, so capacity goes out only after a field 1 has been read
   // into this object.
   if (hasCapacity) {
      os.writeInt32(1, capacity);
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
        // Each tag packs the field number times 8 plus a wire type, so 8 is field 1 with wire type
        // 0, matching writeInt32(1, ...).
        case 8: {
          capacity = is.readInt32();
          hasCapacity = true;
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
