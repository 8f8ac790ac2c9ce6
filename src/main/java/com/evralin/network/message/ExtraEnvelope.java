/*
 * Wraps a base block, an enabled flag and a second Endpoint2 block, written by writeTo and rebuilt
 * by readFrom. Only readFrom sets hasEnabled, so enabled is emitted only when it was decoded.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class ExtraEnvelope implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected Endpoint2 extraInfo;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public Endpoint2 getExtraInfo() {
    return extraInfo;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    // extraInfo goes to writeMessage whether or not it was read.
    s.writeMessage(1, extraInfo);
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
	      // Tag 10 is field 1 (1*8+2); each occurrence builds a new Endpoint2, so the last one
	      // wins.
	      case 10: {
          extraInfo = new Endpoint2();
          s.readMessage(extraInfo);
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
