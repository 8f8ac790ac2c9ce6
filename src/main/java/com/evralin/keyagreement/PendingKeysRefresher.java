/*
 * Task scheduled by KeyAgreementManager2 that re-queues every contact known to the manager's
 * listener on its key retry schedulers.
 */
package com.evralin.keyagreement;

import com.evralin.contacts.Contact;

import java.util.Enumeration;

class PendingKeysRefresher implements Runnable {

  private final KeyAgreementManager2 owner;

  PendingKeysRefresher(KeyAgreementManager2 manager) {
    this.owner = manager;
  }

  @Override
  public void run() {
    Enumeration enumeration =
        KeyAgreementManager2.getListener(this.owner).getContacts().elements();
    while (enumeration.hasMoreElements()) {
      Contact contact = (Contact) enumeration.nextElement();
      this.owner.refreshPendingEntry(contact);
    }
  }
}
