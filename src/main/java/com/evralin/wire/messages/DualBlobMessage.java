/*
 * Wire message with two byte-array fields, message as field 1 and extra as field 2. Each is
 * written only after its setter ran, and readFrom restores each set flag it decodes, so a parse
 * followed by toByteArray emits the same known fields that arrived; parseFrom and toByteArray go
 * through Serializer.
 */
package com.evralin.wire.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;

import java.io.IOException;

public class DualBlobMessage implements Writable {

  protected byte[] message;
  protected boolean messageSet;
  protected byte[] extra;
  protected boolean extraSet;

  public DualBlobMessage() {
  }

  public byte[] getMessage() {
    return message;
  }

  public void setMessage(byte[] message) {
    this.message = message;
    this.messageSet = true;
  }

  public void setExtra(byte[] extra) {
    this.extra = extra;
    this.extraSet = true;
  }

  @Override
  public final void writeTo(final CodedOutputStream stream) throws IOException {
    if (messageSet) {
      stream.writeBytes(1, message);
    }
    if (extraSet) {
      stream.writeBytes(2, extra);
    }
  }

  @Override
  public final void readFrom(CodedInputStream stream) throws IOException {
    while (true) {
      int tag = stream.readTag();
      switch (tag) {
        case 0:
          return;
        // 0x0a = (1 << 3) | 2 and 0x12 = (2 << 3) | 2, both fields using wire type 2.
        case 0x0a:
          this.message = stream.readBytes();
          this.messageSet = true;
          break;
        case 0x12:
          this.extra = stream.readBytes();
          this.extraSet = true;
          break;
        // Any other tag is skipped, so its content is not kept for a later write.
        default:
          stream.skipField(tag);
      }
    }
  }

  public static DualBlobMessage parseFrom(final byte[] data) {
    DualBlobMessage m = new DualBlobMessage();
    Serializer.parseFrom(data, m);
    return m;
  }

  public byte[] toByteArray() {
    return Serializer.toBytes(this);
  }
}
