/*
 * Hashes a phonebook contact's number once, in the constructor, through HashingServices.deriveKey
 * with a fixed salt. getShortKey and getKey expose the result masked to 28 and 64 bits through
 * Arrays.maskBits. If deriveKey throws, the stack trace is printed and hash stays null.
 */
package com.evralin.contacts;

import com.evralin.phonebook.PhoneContact;
import com.evralin.security.CipherException;
import com.evralin.security.HashingServices;
import com.evralin.utils.Arrays;
import com.evralin.utils.StringBytes;

/**
 * Salted hash of a phonebook contact's user id, giving a 28-bit short key and a 64-bit key from
 * the same hash.
 */
public class ContactHashKeys
{
  private static final HashingServices hashingServices = HashingServices.getInstance();

  private PhoneContact phoneContact = null;
  private byte[] hash = null;

  private final int shortKeyLength = 28;
  private final int keyLength = 64;
  private final String salt = "ThisIsFixedSalt";
  private final int hashLength = 64;

  public PhoneContact getPhonebookEntry() {
    return this.phoneContact;
  }

  public byte[] getShortKey() {
    return Arrays.maskBits(this.hash, 28);
  }

  public ContactHashKeys(PhoneContact contact) {
    this.phoneContact = contact;
    try {
      this.hash = hashingServices.deriveKey(contact.getNumber().toString(), StringBytes.toBytes("ThisIsFixedSalt"), 8, 10);
    }
    catch (CipherException exception) {
      exception.printStackTrace();
    }
  }

  public byte[] getKey() {
    return Arrays.maskBits(this.hash, 64);
  }
}
