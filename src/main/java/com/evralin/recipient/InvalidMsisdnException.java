/*
 * Checked error for msisdn text that fails validation, with an optional public msisdn field.
 */
package com.evralin.recipient;

public class InvalidMsisdnException extends Exception {
  public Msisdn msisdn;

  public InvalidMsisdnException(String message) {
    super(message);
  }

  /**
   * Besides the message test, equality needs both msisdn fields to be null or both to be equal.
   */
  public boolean equals(Object o) {
    boolean retval = false;
    if (o instanceof InvalidMsisdnException) {
      InvalidMsisdnException e = (InvalidMsisdnException) o;
      if (this.getMessage() == e.getMessage())
        if ((msisdn == null && e.msisdn == null)
            || (msisdn != null && msisdn.equals(e.msisdn)))
          retval = true;
    }
    return retval;
  }
}
