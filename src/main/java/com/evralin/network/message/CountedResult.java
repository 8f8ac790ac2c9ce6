/*
 * Carries a context message and flag, a primary endpoint, a label and a count between objects and
 * a tagged stream. writeTo emits fields 50, 51, 1, 2 and 3 in that order, and sends label, count
 * and flag only when their presence markers are set. readFrom reads tags until a 0 tag and fills
 * each field it meets.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class CountedResult 
  implements Writable{

  protected Endpoint2 context;
  protected Endpoint2 primary;
  protected String label;
  protected boolean hasLabel;
  protected int count;
  protected boolean hasCount;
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

  public String getLabel() {
    return label;
    }

  /**
   * Returns 0 when no field 3 was read, the same as a count of 0 that was sent, because hasCount
   * has no getter.
   */
  public int getCount() {
    return count;
  }
  @Override
  public final void writeTo(CodedOutputStream os) throws IOException {
    os.writeMessage(50, context);
    if (hasFlag) {
      os.writeBool(51, flag);
    }
    // The primary endpoint has no presence marker and is always handed to writeMessage, unlike the
    // label and count below it.
    os.writeMessage(1, primary);
   if (hasLabel) {
      os.writeString(2, label);
    }
    if (hasCount) {
      os.writeInt32(3, count);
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
        // 10 is 1 × 8 + 2, a length-delimited field 1, which is parsed as a nested Endpoint2.
        case 10: {
          primary = new Endpoint2();
          is.readMessage(primary);
          break;
        }
        // 18 is 2 × 8 + 2, field 2, read as a string.
        case 18: {
          label = is.readString();
          hasLabel = true;
          break;
        }
        // 24 is 3 × 8 + 0, field 3, read as a varint int32.
        case 24: {
          count = is.readInt32();
          hasCount = true;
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
