/*
 * Email address identity that can also carry an msisdn. parse lowercases and validates its input,
 * while fromTrusted stores the string unchanged. Equality, ordering and hash all use the address
 * text alone, so the linked msisdn never affects comparisons.
 */
package com.evralin.recipient;

import com.evralin.utils.Regexp;

public class EmailAddress implements Identity {

  private static final Regexp pattern = Regexp.getInstance();
  static
  {
      // Full pattern where the regexp engine supports it, a simpler one otherwise
      if (pattern.isEnabled())
      {
          pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*" + 
                  "@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$");
      } else {
          pattern.compile("^[a-z0-9\\._%+-]+@[a-z0-9\\.\\-]+\\.[a-z]{2,6}$");
      }
  }

  private Msisdn msisdn = null;

  private String address = null;

  /**
   * Copy constructor used by copy(). The msisdn is duplicated through Msisdn.copy, while the
   * address string is shared.
   */
  private EmailAddress(EmailAddress that) {
    if (that.msisdn != null)
      msisdn = (Msisdn) that.msisdn.copy();
    this.address = that.address;
  }

  private EmailAddress(String address) {
    this.address = address;
  }

  public static EmailAddress parse(String string) throws InvalidEmailException {
    String lowerCase = string.toLowerCase();
    if (!isValid(lowerCase))
      throw new InvalidEmailException("Invalid email address: " + string);
    return new EmailAddress(lowerCase);
  }

  public static EmailAddress fromTrusted(String string) {
    return new EmailAddress(string);
  }

  public static boolean isValid(String string) {
    string = string.toLowerCase();
    // The address is accepted only if the lowercased text matches the compiled pattern and is at
    // most 255 characters long.
    return pattern.matches(string) && (string.length() <= 255);
  }

  /**
   * Because of the cast, comparing with anything other than an EmailAddress throws
   * ClassCastException.
   */
  public int compareTo(Object object) {
    EmailAddress that = (EmailAddress) object;
    return this.address.compareTo(that.address);
  }

  public boolean equals(Object object) {
    boolean retval = false;
    if (object == null)
      return false;
    if (object instanceof EmailAddress) {
      EmailAddress that = (EmailAddress) object;
      if (this.address.equals(that.address))
        retval = true;
    }
    return retval;
  }

  public String getAddress() {
    return this.address;
  }

  public Msisdn getMsisdn() {
    return this.msisdn;
  }

  public Identity copy() {
    return new EmailAddress(this);
  }

  public void setMsisdn(Msisdn msisdn) {
    this.msisdn = msisdn;
  }

  public String toString() {
    return this.address;
  }

  public int hashCode() {
    return this.address.hashCode();
  }
}
