/*
 * Holds only the session id being refused and carries it as field 1. writeTo emits that Endpoint2,
 * and readFrom restores it while skipping every other tag.
 */
package com.evralin.network.packet.message;

import com.evralin.network.message.Endpoint2;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Body of a version 115 SessionMessage (field 118): refuses the session key of sessionId.
 */
public class SessionKeyRejectMessage implements Writable {

  protected Endpoint2 sessionId;

  public Endpoint2 getSessionId() {
    return sessionId;
  }

  public void setSessionId(final Endpoint2 sessionId) {
    this.sessionId = sessionId;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(1, sessionId);
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        // Tag 10 equals field 1 times 8 plus wire type 2. A new Endpoint2 for each occurrence
        // means a duplicate field replaces the earlier id.
        case 10:
          sessionId = new Endpoint2();
          in.readMessage(sessionId);
          break;
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
