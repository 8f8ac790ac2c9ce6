/*
 * Checked error thrown by EmailAddress.parse when the input fails validation.
 */
package com.evralin.recipient;

public class InvalidEmailException extends Exception {

  public InvalidEmailException(String message) {
    super(message);
  }

}
