/*
 * Wraps a base block, an enabled flag and a PacketInfo route block, written by writeTo and rebuilt
 * by readFrom. Only readFrom sets hasEnabled, so enabled is emitted only when it was decoded,
 * while both blocks go to writeMessage on every write.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class RouteEnvelope implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected PacketInfo routeInfo;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public PacketInfo getRouteInfo() {
    return routeInfo;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    s.writeMessage(1, routeInfo);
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
	      // Tag 10 is field 1 (1*8+2); each occurrence builds a new PacketInfo, so the last one
	      // wins.
	      case 10: {
          routeInfo = new PacketInfo();
          s.readMessage(routeInfo);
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
