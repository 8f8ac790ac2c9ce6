/*
 * Wire message bundling a version number, a signature and an ordered list of NamedBlob chunks.
 * writeTo emits version as field 1 and signature as field 2 only when their setters were called,
 * then every chunk as a nested field 3 in list order; readFrom reverses this, appending each chunk
 * it meets, and parseFrom and toByteArray wrap both through Serializer.
 */
package com.evralin.wire.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;

import java.io.IOException;
import java.util.Vector;

public class Bundle2 implements Writable {

  protected int version;
  protected boolean versionSet;
  protected byte[] signature;
  protected boolean signatureSet;
  /**
   * Holds NamedBlob objects in insertion order; it is created in the constructor and never
   * reassigned.
   */
  protected Vector chunks;

  public Bundle2() {
    this.chunks = new Vector();
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
    this.versionSet = true;
  }

  public byte[] getSignature() {
    return signature;
  }

  public void setSignature(byte[] signature) {
    this.signature = signature;
    this.signatureSet = true;
  }

  public void addChunk(NamedBlob chunk) {
    this.chunks.addElement(chunk);
  }

  public int getChunkCount() {
    return this.chunks.size();
  }

  public NamedBlob getChunk(int index) {
    return (NamedBlob) this.chunks.elementAt(index);
  }

  @Override
  public final void writeTo(final CodedOutputStream stream) throws IOException {
    if (versionSet) {
      stream.writeInt32(1, version);
    }
    if (signatureSet) {
      stream.writeBytes(2, signature);
    }
    for (int i = 0; i < getChunkCount(); i++) {
      stream.writeMessage(3, getChunk(i));
    }
  }

  @Override
  public final void readFrom(CodedInputStream stream) throws IOException {
    while (true) {
      int tag = stream.readTag();
      switch (tag) {
        case 0:
          return;
        // 0x08 = (1 << 3) | 0: field 1 with wire type 0.
        case 0x08:
          this.version = stream.readInt32();
          this.versionSet = true;
          break;
        case 0x12:
          this.signature = stream.readBytes();
          this.signatureSet = true;
          break;
        // 0x1a = (3 << 3) | 2; each occurrence adds a new chunk, so chunks read from a stream land
        // after any already added.
        case 0x1a:
          NamedBlob chunk = new NamedBlob();
          stream.readMessage(chunk);
          addChunk(chunk);
          break;
        default:
          stream.skipField(tag);
      }
    }
  }

  public static Bundle2 parseFrom(final byte[] data) {
    Bundle2 m = new Bundle2();
    Serializer.parseFrom(data, m);
    return m;
  }

  public byte[] toByteArray() {
    return Serializer.toBytes(this);
  }
}
