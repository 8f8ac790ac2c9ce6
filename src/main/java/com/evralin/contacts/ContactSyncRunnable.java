/*
 * Sets the manager's retry task reference to null, then requests a sync with both boolean flags
 * false.
 */
package com.evralin.contacts;

import com.evralin.utils.TaskTimer;

class ContactSyncRunnable
  implements Runnable
{
  private final PhonebookBasedContactManager manager;

  ContactSyncRunnable(PhonebookBasedContactManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    PhonebookBasedContactManager.setRetryTask(this.manager, (TaskTimer)null);
    PhonebookBasedContactManager.requestSync(this.manager, false, false);
  }
}
