/*
 * Fixed 16-byte identifier for a conversation. It is built from 32-character text, from a 16-byte
 * array, or by hashing the msisdns of the participants. Every constructor fills its own 16-byte
 * buffer, so equality and hash depend only on the bytes. fromBytes turns a length failure into
 * MalformedMsisdnException, and fromBytesUnchecked turns it into a RuntimeException. The buffer is
 * wiped when the object is finalized.
 */
package com.evralin.recipient;

import com.evralin.security.MessageDigest;
import com.evralin.security.SecureRandom;
import com.evralin.utils.Arrays;
import com.evralin.utils.ByteArrays;
import com.evralin.utils.logger.Logger;

import java.io.UnsupportedEncodingException;

public final class ConversationId {
  private final byte[] bytes;

  private static final Logger logger = 
      Logger.getClassLogger(ConversationId.class);
  
  private static ConversationId instance = null;
  static {
    byte bytes[] = new byte[16];
    for (int i = 0; i < 16; i++) bytes[i] = 0;
    try {
      instance = new ConversationId(bytes);
    } catch (InvalidConversationIdException e) { }
  }

  private static SecureRandom secureRandom = SecureRandom.getInstance();

  /**
   * The length is checked before parsing; a null string throws NullPointerException from length().
   * Only the first 16 bytes of the fromHex result are copied.
   */
  public ConversationId(String string) throws InvalidConversationIdException {
    this.bytes = ByteArrays.allocate(16);
    if (string.length() != 32)
      throw new InvalidConversationIdException(this,
          "Wrong length for ConversationId from string.");
    System.arraycopy(Arrays.fromHex(string), 0, this.bytes, 0,
        16);
  }

  ConversationId(byte[] bytes) throws InvalidConversationIdException {
    this.bytes = ByteArrays.allocate(16);
    if (bytes.length != 16)
      throw new InvalidConversationIdException(this,
          "Wrong length for ConversationId from byte array.");
    System.arraycopy(bytes, 0, this.bytes, 0, 16);
  }

  // The id is the SHA-1 of the sorted msisdns joined by '/', cut to 16 bytes
  public ConversationId(Msisdn[] msisdns) {
    this.bytes = ByteArrays.allocate(16);
    if (msisdns.length < 2)
      throw new IllegalArgumentException(
          "A ConversationId requires at least 2 msisdns");
    // MsisdnComparator compares the string values, so the same participants give the same id
    // whatever the input order.
    Arrays.sortArrayWith(msisdns, new MsisdnComparator(this));
    MessageDigest sha1 = MessageDigest.getInstance(2);
    byte[] join = { '/' };
    if (sha1 == null)
      throw new IllegalStateException("Unable to create SHA-1 Message Digest");
    try {
      // Every msisdn except the last is hashed followed by '/', and digest adds the last one. For
      // +1, +2, +3 this hashes the text +1/+2/+3, with no separator at the end.
      for (int i = 0; i < msisdns.length - 1; ++i) {
        sha1.update(msisdns[i].toString().getBytes("UTF-8"));
        sha1.update(join);
      }
      System.arraycopy(
          sha1.digest(msisdns[msisdns.length - 1].toString().getBytes("UTF-8")),
          0, this.bytes, 0, 16);
    } catch (UnsupportedEncodingException exception) {
      // This cannot happen
      throw new IllegalStateException(exception.getMessage());
    }
  }

  protected void finalize() {
    ByteArrays.wipe(bytes);
  }

  public static ConversationId fromBytes(byte[] bytes)
      throws MalformedMsisdnException {
    try {
      return new ConversationId(bytes);
    } catch (InvalidConversationIdException exception) {
      throw new MalformedMsisdnException("Malformed ConversationId.", exception);
    }
  }

  /**
   * For callers that cannot handle the checked exception: the failure is logged, then rethrown as
   * a RuntimeException that carries only the message.
   */
  public static ConversationId fromBytesUnchecked(byte[] bytes) {
    try {
      return fromBytes(bytes);
    } catch (MalformedMsisdnException exception) {
      logger.errorException(exception);
      throw new RuntimeException(exception.getMessage());
    }
  }

  public byte[] toByteArray() {
    return Arrays.copyBytes(this.bytes);
  }

  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof ConversationId))
      return false;
    ConversationId c = (ConversationId) o;
    return Arrays.equals(this.bytes, c.bytes);
  }

  public int hashCode() {
    return Arrays.hashCode(this.bytes);
  }

  public String toString() {
    return Arrays.toString(this.bytes);
  }
}
