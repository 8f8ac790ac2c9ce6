package com.evralin.recipient;

import com.evralin.utils.ChainedException;

/**
 * Protocol parse failure, chained to the cause.
 */
public class MalformedMsisdnException extends ChainedException {
  public MalformedMsisdnException(String message, Throwable cause) {
    super(message, cause);
  }
}
