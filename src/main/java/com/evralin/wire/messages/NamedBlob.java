/*
 * Nested wire message pairing a string name (field 1) with a byte payload (field 2), each written
 * only after its setter ran. It has no parseFrom or toByteArray of its own; Bundle2 writes it with
 * writeMessage and fills new instances through readMessage.
 */
package com.evralin.wire.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

public class NamedBlob implements Writable {

  protected String name;
  protected boolean nameSet;
  protected byte[] payload;
  protected boolean payloadSet;

  public NamedBlob() {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
    this.nameSet = true;
  }

  public byte[] getPayload() {
    return payload;
  }

  public void setPayload(byte[] payload) {
    this.payload = payload;
    this.payloadSet = true;
  }

  @Override
  public final void writeTo(final CodedOutputStream stream) throws IOException {
    if (nameSet) {
      stream.writeString(1, name);
    }
    if (payloadSet) {
      stream.writeBytes(2, payload);
    }
  }

  @Override
  public final void readFrom(CodedInputStream stream) throws IOException {
    while (true) {
      int tag = stream.readTag();
      switch (tag) {
        case 0:
          return;
        // 0x0a = (1 << 3) | 2 and 0x12 = (2 << 3) | 2 match fields 1 and 2; tag 0 ends the loop
        // and other tags are skipped.
        case 0x0a:
          this.name = stream.readString();
          this.nameSet = true;
          break;
        case 0x12:
          this.payload = stream.readBytes();
          this.payloadSet = true;
          break;
        default:
          stream.skipField(tag);
      }
    }
  }
}
