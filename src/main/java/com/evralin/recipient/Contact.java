/*
 * Value object for a contact: name, msisdn, raw data bytes, date and a verification flag, plus an
 * id that is set separately.
 */
package com.evralin.recipient;

import com.evralin.utils.Arrays;

import java.util.Date;

public class Contact {
  private long id;
  private String name;
  private Msisdn msisdn;
  private byte[] data;
  private Date date;
  private boolean verified;

  public Contact(String name, Msisdn msisdn, byte[] data, Date date,
      boolean verified) {
    this.name = name;
    this.msisdn = msisdn;
    this.data = data;
    this.date = date;
    this.verified = verified;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public byte[] getData() {
    return data;
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  public Msisdn getMsisdn() {
    return msisdn;
  }

  public Date getDate() {
    return date;
  }

  public boolean isVerified() {
    return verified;
  }

  @Override
  public int hashCode() {
    // Depends only on the name. A null name gives 0, matching equals, which also allows a null
    // name.
    return name == null ? 0 : name.hashCode();
  }

  /**
   * Compares data, date, name and msisdn but ignores id and verified, so a verified and an
   * unverified instance of the same contact are equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Contact other = (Contact) obj;
    if (!Arrays.equals(data, other.data))
      return false;

    if (date == null) {
      if (other.date != null)
        return false;
    } else if (!date.equals(other.date))
      return false;
    if (name == null) {
      if (other.name != null)
        return false;
    } else if (!name.equals(other.name))
      return false;
    if (msisdn == null) {
      if (other.msisdn != null)
        return false;
    } else if (!msisdn.equals(other.msisdn))
      return false;
    return true;
  }

  /**
   * Passes the same data array, Msisdn and Date references to the new object, so changing the
   * array contents through one contact shows in the other. The id is set explicitly because the
   * constructor does not take it.
   */
  public Contact copy() {
    Contact result = new Contact(name, msisdn, data, date, verified);
    result.setId(id);
    return result;
  }

  public void setId(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  /**
   * Joins the fields with '/' and leaves out id; a null name or msisdn prints as null.
   */
  @Override
  public String toString() {
    return name + "/" + msisdn + "/" + Arrays.toString(data) + "/" + date + "/"
        + verified;
  }
}
