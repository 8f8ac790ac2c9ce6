/*
 * Each lookup builds a new PhonebookBasedContactManager for the given context and hands it this
 * factory's phonebook manager when that field is non-null.
 */
package com.evralin.contacts;

import com.evralin.engine2.ApplicationContext;
import com.evralin.phonebook.PhonebookManager;

public class ContactSyncFactory
  implements ContactLookup
{
  private PhonebookManager phonebookManager;

  @Override
  public ContactManager lookup(ApplicationContext context) {
    PhonebookBasedContactManager phonebookBasedContactManager = new PhonebookBasedContactManager(context);

    if (this.phonebookManager != null)
    {
      phonebookBasedContactManager.setPhonebookManager(this.phonebookManager);
    }

    return phonebookBasedContactManager;
  }
}
