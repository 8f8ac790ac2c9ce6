/*
 * Orders Msisdn objects by string value, so ConversationId hashes the participants in a fixed
 * order.
 */
package com.evralin.recipient;

import com.evralin.utils.Comparator2;

class MsisdnComparator implements Comparator2 {
  private final ConversationId owner;

  MsisdnComparator(ConversationId owner) {
    this.owner = owner;
  }

  public int compare(Object o1, Object o2) {
    return ((Msisdn) o1).compareTo((Msisdn) o2);
  }
}
