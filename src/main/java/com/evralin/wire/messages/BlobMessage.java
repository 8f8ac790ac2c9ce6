/*
 * One-field wire message holding a byte array: writeTo emits field 1 only after setData, readFrom
 * fills it back from tag 0x0a, and parseFrom and toByteArray wrap both through Serializer.
 */
package com.evralin.wire.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;

import java.io.IOException;

public class BlobMessage implements Writable {

  protected byte[] data;
  protected boolean dataSet;

  public BlobMessage() {
  }

  public byte[] getData() {
    return data;
  }

  public void setData(byte[] data) {
    this.data = data;
    this.dataSet = true;
  }

  @Override
  public final void writeTo(final CodedOutputStream stream) throws IOException {
    if (dataSet) {
      stream.writeBytes(1, data);
    }
  }

  @Override
  public final void readFrom(CodedInputStream stream) throws IOException {
    while (true) {
      int tag = stream.readTag();
      switch (tag) {
        // Tag 0 is the loop's only normal exit.
        case 0:
          return;
        // (1 << 3) | 2 = 0x0a: field number 1 in the upper bits, wire type 2 in the low three; if
        // the tag repeats, the last value wins.
        case 0x0a:
          this.data = stream.readBytes();
          this.dataSet = true;
          break;
        // Tags of other fields are skipped instead of failing the parse.
        default:
          stream.skipField(tag);
      }
    }
  }

  public static BlobMessage parseFrom(final byte[] data) {
    BlobMessage m = new BlobMessage();
    Serializer.parseFrom(data, m);
    return m;
  }

  public byte[] toByteArray() {
    return Serializer.toBytes(this);
  }
}
