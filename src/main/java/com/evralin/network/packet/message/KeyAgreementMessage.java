/*
 * Moves one key agreement step to and from the stream, with writeTo and readFrom using the same
 * field numbers 1 to 5. readFrom fills this object's fields in place, and writeTo sends all five
 * without any presence check. A round trip therefore works only while both methods keep each field
 * on the same number and wire type.
 */
package com.evralin.network.packet.message;

import com.evralin.network.message.Endpoint2;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Body of a version 111 SessionMessage (field 114): one step of a key agreement run.
 * Type 6 starts a run, 2 agrees to it, 4 reports it reached and 3 reports an error; purpose says
 * what the key is for, uuid names the run, payload carries the public value or hash and error
 * the reason of a type 3 failure.
 */
public class KeyAgreementMessage implements Writable {

  protected int purpose;
  protected Endpoint2 uuid;
  protected int type;
  protected byte[] payload;
  protected int error;

  public int getPurpose() {
    return purpose;
  }

  public void setPurpose(final int purpose) {
    this.purpose = purpose;
  }

  public Endpoint2 getUuid() {
    return uuid;
  }

  public void setUuid(final Endpoint2 uuid) {
    this.uuid = uuid;
  }

  public int getType() {
    return type;
  }

  public void setType(final int type) {
    this.type = type;
  }

  public byte[] getPayload() {
    return payload;
  }

  public void setPayload(final byte[] payload) {
    this.payload = payload;
  }

  public int getError() {
    return error;
  }

  public void setError(final int error) {
    this.error = error;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeInt32(1, purpose);
    out.writeMessage(2, uuid);
    out.writeInt32(3, type);
    out.writeBytes(4, payload);
    out.writeInt32(5, error);
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    // A tag is the field number times 8 plus the wire type: 8 is field 1 as a varint, 18 is field
    // 2 length-delimited, 24 is field 3, 34 is field 4 and 40 is field 5. A tag of 0 ends the
    // loop, and any other tag is skipped.
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        case 8:
          purpose = in.readInt32();
          break;
        case 18:
          // A new Endpoint2 is made for each occurrence of field 2, so a repeated uuid replaces
          // the earlier one instead of merging into it.
          uuid = new Endpoint2();
          in.readMessage(uuid);
          break;
        case 24:
          type = in.readInt32();
          break;
        case 34:
          payload = in.readBytes();
          break;
        case 40:
          error = in.readInt32();
          break;
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
