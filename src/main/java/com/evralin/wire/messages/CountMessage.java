/*
 * Wire message carrying one int count: writeTo emits it as field 1 only once setCount has been
 * called, even when the value is 0, and readFrom restores it from tag 0x08; parseFrom and
 * toByteArray run both through Serializer.
 */
package com.evralin.wire.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;

import java.io.IOException;

public class CountMessage implements Writable {

  protected int count;
  protected boolean countSet;

  public CountMessage() {
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
    this.countSet = true;
  }

  @Override
  public final void writeTo(final CodedOutputStream stream) throws IOException {
    if (countSet) {
      stream.writeInt32(1, count);
    }
  }

  @Override
  public final void readFrom(CodedInputStream stream) throws IOException {
    while (true) {
      int tag = stream.readTag();
      switch (tag) {
        case 0:
          return;
        // 0x08 = (1 << 3) | 0: field 1 with wire type 0; if it repeats, the last value wins.
        case 0x08:
          this.count = stream.readInt32();
          this.countSet = true;
          break;
        default:
          stream.skipField(tag);
      }
    }
  }

  public static CountMessage parseFrom(final byte[] data) {
    CountMessage m = new CountMessage();
    Serializer.parseFrom(data, m);
    return m;
  }

  public byte[] toByteArray() {
    return Serializer.toBytes(this);
  }
}
