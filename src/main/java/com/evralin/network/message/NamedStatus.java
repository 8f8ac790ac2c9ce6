/*
 * Carries a base block, an enabled flag, a name and a PacketCallback status, written by writeTo
 * and rebuilt by readFrom. Only readFrom raises hasEnabled and hasName, so these two are written
 * only when they were decoded. The status block is handed to writeMessage on every write.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class NamedStatus implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected String name;
  protected boolean hasName;
  protected PacketCallback status;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public String getName() {
    return name;
  }

  public PacketCallback getStatus() {
    return status;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    if (hasName) {
      s.writeString(1, name);
    }
    s.writeMessage(2, status);
  }

  @Override
  public final void readFrom(CodedInputStream s) throws IOException {
    while(true) {
	    int tag = s.readTag();
	    switch (tag) {
	      case 0: 
          return;
	      // Tag 402 is field 50 (50*8+2) and 408 is field 51 (51*8+0).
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
	      // Tag 10 is field 1 as a length-delimited string (1*8+2); an empty name still sets
	      // hasName.
	      case 10: {
          name = s.readString();
          hasName = true;
          break;
	      }
	      // Tag 18 is field 2 (2*8+2); each occurrence builds a new PacketCallback, so the last
	      // one wins.
	      case 18: {
          status = new PacketCallback();
          s.readMessage(status);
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
