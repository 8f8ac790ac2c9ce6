/*
 * Carries a base block, an enabled flag, a count and a PacketCallback report, written by writeTo
 * and rebuilt by readFrom over the same field numbers. Only readFrom raises the has-flags, so the
 * count and the flag are written only when they were read. The report block is handed to
 * writeMessage on every write.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class CountedReport implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected int count;
  protected boolean hasCount;
  protected PacketCallback report;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public int getCount() {
    return count;
  }

  public PacketCallback getReport() {
    return report;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    if (hasCount) {
      s.writeInt32(1, count);
    }
    s.writeMessage(2, report);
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
	      // Tag 8 is field 1 as a varint (1*8+0); a count of 0 read here is still flagged and
	      // written back.
	      case 8: {
          count = s.readInt32();
          hasCount = true;
          break;
	      }
	      // Tag 18 is field 2 (2*8+2); each occurrence builds a new PacketCallback, so the last
	      // one wins instead of being merged.
	      case 18: {
          report = new PacketCallback();
          s.readMessage(report);
          break;
	      }
        // Unknown tags are skipped and not kept for writeTo.
        default: {
          s.skipField(tag);
          break;
        }
      }
    }
  }
}
