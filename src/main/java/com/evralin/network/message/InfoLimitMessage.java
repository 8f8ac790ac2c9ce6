/*
 * Carries a context message, an optional flag, a nested BlobMessage and an integer limit, as
 * fields 50, 51, 1 and 2. writeTo sends the flag and limit only when their presence markers are
 * set. readFrom reads tags until a 0 tag and marks the ones it reads as present.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class InfoLimitMessage 
  implements Writable{

  protected Endpoint2 context;
  protected BlobMessage info;
  /**
   * Starts at 100, so getMaxCount gives 100 when no field 2 arrived; hasMaxCount is set only in
   * readFrom.
   */
  protected int maxCount = 100;
  protected boolean hasMaxCount;
  protected boolean flag;
  protected boolean hasFlag;

  public Endpoint2 getContext() {
    return context;
  }

  public boolean getFlag() {
    return flag;
  }

  public BlobMessage getInfo() {
    return info;
  }

  public int getMaxCount() {
    return maxCount;
    }
  @Override
  public final void writeTo(CodedOutputStream os) throws IOException {
    os.writeMessage(50, context);
    if (hasFlag) {
      os.writeBool(51, flag);
    }
    os.writeMessage(1, info);
    if (hasMaxCount) {
      os.writeInt32(2, maxCount);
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
        // 10 is field 1 with wire type 2; a new BlobMessage is built for each occurrence.
        case 10: {
          info = new BlobMessage();
          is.readMessage(info);
          break;
        }
        // 16 is 2 × 8 + 0, field 2 as a varint int32.
        case 16: {
          maxCount = is.readInt32();
          hasMaxCount = true;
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
