/*
 * Carries a base block, an enabled flag, an Endpoint2 block and a Session options block, written
 * by writeTo and rebuilt by readFrom. Only readFrom sets hasEnabled, so enabled is emitted only
 * when it was decoded. Both nested blocks are handed to writeMessage on every write, as fields 1
 * and 2.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class OptionalEnvelope implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected Endpoint2 extraInfo;
  protected Session options;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public Endpoint2 getExtraInfo() {
    return extraInfo;
  }

  public Session getOptions() {
    return options;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    s.writeMessage(1, extraInfo);
    s.writeMessage(2, options);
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
	      // Tag 10 is field 1 and tag 18 is field 2 (n*8+2); each occurrence builds a new instance
	      // rather than merging.
	      case 10: {
          extraInfo = new Endpoint2();
          s.readMessage(extraInfo);
          break;
	      }
	      case 18: {
          options = new Session();
          s.readMessage(options);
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
