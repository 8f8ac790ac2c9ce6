/*
 * Moves a session key step through six fields. Two are Endpoint2 ids, one is an int counter and
 * three are byte arrays. writeTo emits all six in field order with no presence check. readFrom
 * refills them one tag at a time, so a field missing from the input keeps whatever value the
 * object already held.
 */
package com.evralin.network.packet.message;

import com.evralin.network.message.Endpoint2;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Body of a version 114 SessionMessage (field 117): a session key, encrypted under the channel key
 * channelKeyId at sequenceNumber, with the IV and an HMAC over the message.
 */
public class SetSessionKeyMessage implements Writable {

  protected Endpoint2 sessionId;
  protected Endpoint2 channelKeyId;
  protected int sequenceNumber;
  protected byte[] iv;
  protected byte[] encryptedPayload;
  protected byte[] hmac;

  public Endpoint2 getSessionId() {
    return sessionId;
  }

  public void setSessionId(final Endpoint2 sessionId) {
    this.sessionId = sessionId;
  }

  public Endpoint2 getChannelKeyId() {
    return channelKeyId;
  }

  public void setChannelKeyId(final Endpoint2 channelKeyId) {
    this.channelKeyId = channelKeyId;
  }

  public int getSequenceNumber() {
    return sequenceNumber;
  }

  public void setSequenceNumber(final int sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public byte[] getIv() {
    return iv;
  }

  public void setIv(final byte[] iv) {
    this.iv = iv;
  }

  public byte[] getEncryptedPayload() {
    return encryptedPayload;
  }

  public void setEncryptedPayload(final byte[] encryptedPayload) {
    this.encryptedPayload = encryptedPayload;
  }

  public byte[] getHmac() {
    return hmac;
  }

  public void setHmac(final byte[] hmac) {
    this.hmac = hmac;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeMessage(1, sessionId);
    out.writeMessage(2, channelKeyId);
    out.writeInt32(3, sequenceNumber);
    out.writeBytes(4, iv);
    out.writeBytes(5, encryptedPayload);
    out.writeBytes(6, hmac);
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    // The tags follow field number times 8 plus wire type. 10 and 18 are the length-delimited ids,
    // 24 is the varint sequence number, and 34, 42 and 50 are the byte fields 4 to 6. A tag of 0
    // ends parsing, and unknown tags are skipped.
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        case 10:
          sessionId = new Endpoint2();
          in.readMessage(sessionId);
          break;
        case 18:
          // A fresh Endpoint2 is used here as for sessionId, so the two ids never share an object.
          channelKeyId = new Endpoint2();
          in.readMessage(channelKeyId);
          break;
        case 24:
          sequenceNumber = in.readInt32();
          break;
        case 34:
          iv = in.readBytes();
          break;
        case 42:
          encryptedPayload = in.readBytes();
          break;
        case 50:
          hmac = in.readBytes();
          break;
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
