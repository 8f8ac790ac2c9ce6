/*
 * Carries a base block, an enabled flag and a retry count, written by writeTo and rebuilt by
 * readFrom. The count has a default that getRetries reports until a value is decoded, while
 * writeTo emits it only once it has been read.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class RetryEnvelope implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  /**
   * getRetries returns 100 when no field 1 was read, and writeTo then omits it because hasRetries
   * stays false.
   */
  protected int retries = 100;
  protected boolean hasRetries;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public int getRetries() {
    return retries;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    if (hasRetries) {
      s.writeInt32(1, retries);
    }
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
	      // Tag 8 is field 1 as a varint (1*8+0); a decoded 0 replaces the default and is written
	      // back.
	      case 8: {
          retries = s.readInt32();
          hasRetries = true;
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
