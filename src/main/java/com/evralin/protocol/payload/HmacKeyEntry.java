/*
 * Holds one msisdn and HMAC key pair, nested inside SetSessionKeyPayload. writeTo writes the
 * msisdn as field 1 and the key as field 2, and readFrom reads them back by tag. There is no
 * parseFrom here, because the enclosing payload reads each entry with readMessage.
 */
package com.evralin.protocol.payload;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The HMAC key one participant (msisdn) uses for a session.
 */
public class HmacKeyEntry implements Writable {

  protected String msisdn;
  protected byte[] hmacKey;

  public String getMsisdn() {
    return msisdn;
  }

  public void setMsisdn(final String msisdn) {
    this.msisdn = msisdn;
  }

  public byte[] getHmacKey() {
    return hmacKey;
  }

  public void setHmacKey(final byte[] hmacKey) {
    this.hmacKey = hmacKey;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeString(1, msisdn);
    out.writeBytes(2, hmacKey);
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        // Tag 0 ends the entry. Tags 10 and 18 are fields 1 and 2 as length-delimited values.
        case 0:
          return;
        case 10:
          msisdn = in.readString();
          break;
        case 18:
          hmacKey = in.readBytes();
          break;
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
