/*
 * Wraps a lower-level parse failure; used for both msisdns and conversation ids.
 */
package com.evralin.recipient;

import com.evralin.utils.WrappedException;

public class MalformedMsisdnException extends WrappedException {
  public MalformedMsisdnException(String message, Throwable cause) {
    super(message, cause);
  }
}
