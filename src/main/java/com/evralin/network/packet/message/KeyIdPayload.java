/*
 * Wraps a single Endpoint2 key id as field 1. writeTo emits it with writeMessage, and readFrom
 * rebuilds it from tag 10.
 */
package com.evralin.network.packet.message;

import com.evralin.network.message.Endpoint2;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Body of a version 112 SessionMessage (field 115): the id of a key the sender has dropped.
 */
public class KeyIdPayload implements Writable {

  protected Endpoint2 keyId;

  public Endpoint2 getKeyId() {
    return keyId;
  }

  public void setKeyId(final Endpoint2 keyId) {
    this.keyId = keyId;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(1, keyId);
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        // Tag 10 is field 1 with wire type 2, the length-delimited form that writeMessage
        // produces. A fresh Endpoint2 is built on each occurrence, so the last one wins.
        case 10:
          keyId = new Endpoint2();
          in.readMessage(keyId);
          break;
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
