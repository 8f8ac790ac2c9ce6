/*
 * Counts nested sync operations. The manager fires BooleanValueNode(true) only when the count
 * leaves zero, and false only when it returns to zero. An unmatched finish is ignored, and reset
 * forces the count to zero and fires false.
 */
package com.evralin.contacts;

class ContactSyncCounter
{
  private final PhonebookBasedContactManager manager;
  private int count;

  public ContactSyncCounter(PhonebookBasedContactManager manager) {
    this.manager = manager;
    this.count = 0;
  }

  public void start() {
    if (this.count == 0)
    {
      this.manager.fire(new BooleanValueNode(true));
    }
    this.count++;
  }

  public void finish() {
    if (this.count == 0)
      return;
    this.count--;

    if (this.count == 0)
      this.manager.fire(new BooleanValueNode(false));
  }

  public void reset() {
    this.count = 0;
    this.manager.fire(new BooleanValueNode(false));
  }
}
