/*
 * Serializes the session key handover. writeTo writes ownerIndex, then sessionKey, then one nested
 * HmacKeyEntry per list element, all of them under field 3. readFrom rebuilds the list by
 * appending an entry for each field-3 occurrence. parseFrom and toByteArray wrap the two methods
 * through Serializer. The order of entries in hmacKeys is kept on the wire, so getHmacKey(i) after
 * parsing returns the i-th entry that was written.
 */
package com.evralin.protocol.payload;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;
import java.io.IOException;
import java.util.Vector;

/**
 * Cleartext of SetSessionKeyMessage.encryptedPayload: the owner index, the 32-byte session key and
 * the HMAC keys of the participants.
 */
public class SetSessionKeyPayload implements Writable {

  protected int ownerIndex;
  protected byte[] sessionKey;
  /**
   * Raw Vector of HmacKeyEntry objects. getHmacKey casts on read, so only HmacKeyEntry objects may
   * be added. The list starts empty.
   */
  protected Vector hmacKeys = new Vector();

  public int getOwnerIndex() {
    return ownerIndex;
  }

  public void setOwnerIndex(final int ownerIndex) {
    this.ownerIndex = ownerIndex;
  }

  public byte[] getSessionKey() {
    return sessionKey;
  }

  public void setSessionKey(final byte[] sessionKey) {
    this.sessionKey = sessionKey;
  }

  public int getHmacKeyCount() {
    return hmacKeys.size();
  }

  public HmacKeyEntry getHmacKey(final int index) {
    return (HmacKeyEntry) hmacKeys.elementAt(index);
  }

  public void addHmacKey(final HmacKeyEntry value) {
    hmacKeys.addElement(value);
  }

  public static SetSessionKeyPayload parseFrom(final byte[] bytes) {
    SetSessionKeyPayload message = new SetSessionKeyPayload();
    Serializer.parseFrom(bytes, message);
    return message;
  }

  public byte[] toByteArray() {
    return Serializer.toBytes(this);
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeInt32(1, ownerIndex);
    out.writeBytes(2, sessionKey);
    for (int i = 0; i < hmacKeys.size(); i++) {
      out.writeMessage(3, (HmacKeyEntry) hmacKeys.elementAt(i));
    }
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        case 8:
          ownerIndex = in.readInt32();
          break;
        case 18:
          sessionKey = in.readBytes();
          break;
        // A repeated field: each occurrence adds a new entry, so three field-3 records give a
        // getHmacKeyCount() of 3. Calling readFrom on an object that already holds entries appends
        // to them.
        case 26: {
          HmacKeyEntry value = new HmacKeyEntry();
          in.readMessage(value);
          hmacKeys.addElement(value);
          break;
        }
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
