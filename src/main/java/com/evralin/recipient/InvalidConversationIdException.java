/*
 * Checked error for a ConversationId of the wrong length; it keeps the instance that failed.
 */
package com.evralin.recipient;

public final class InvalidConversationIdException extends Exception {
  private final ConversationId owner;

  InvalidConversationIdException(ConversationId owner, String message) {
    super(message);
    this.owner = owner;
  }
}
