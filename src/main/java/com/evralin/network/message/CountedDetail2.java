/*
 * Carries a base block, an enabled flag, a count and a Rect detail, written by writeTo and rebuilt
 * by readFrom over the same field numbers. No setters exist, so only readFrom raises the
 * has-flags. A freshly built instance therefore writes no scalar fields, only the calls for its
 * two nested blocks.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class CountedDetail2 implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected int count;
  protected boolean hasCount;
  protected Rect detail;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public int getCount() {
    return count;
  }

  public Rect getDetail() {
    return detail;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    // A decoded count of 0 still has hasCount set and survives a round trip, while an absent count
    // stays absent.
    if (hasCount) {
      s.writeInt32(1, count);
    }
    s.writeMessage(2, detail);
  }

  @Override
  public final void readFrom(CodedInputStream s) throws IOException {
    while(true) {
	    int tag = s.readTag();
	    switch (tag) {
	      case 0: 
          return;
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
	      // Tag 8 is field 1 as a varint (1*8+0), matching writeInt32(1, count); tags 402 and 408
	      // are fields 50 and 51 in the same way.
	      case 8: {
          count = s.readInt32();
          hasCount = true;
          break;
	      }
	      // Each occurrence of field 2 (2*8+2 = 18) gets a new Rect, so the last one wins.
	      case 18: {
          detail = new Rect();
          s.readMessage(detail);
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
