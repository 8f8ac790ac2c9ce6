/*
 * Wraps a base block, an enabled flag and a Handle device block, written by writeTo and rebuilt by
 * readFrom. Only readFrom sets hasEnabled, so the flag is emitted only when it was present in the
 * input.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class DeviceEnvelope implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected Handle deviceInfo;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public Handle getDeviceInfo() {
    return deviceInfo;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    // deviceInfo goes to writeMessage whether or not it was read.
    s.writeMessage(1, deviceInfo);
  }

  @Override
  public final void readFrom(CodedInputStream s) throws IOException {
    while(true) {
	    int tag = s.readTag();
	    switch (tag) {
	      case 0: 
          return;
	      // Tag 402 is field 50 (50*8+2) and 408 is field 51 (51*8+0), matching the numbers used
	      // by writeTo.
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
	      // Tag 10 is field 1 (1*8+2); a repeated field replaces deviceInfo with a fresh Handle.
	      case 10: {
          deviceInfo = new Handle();
          s.readMessage(deviceInfo);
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
