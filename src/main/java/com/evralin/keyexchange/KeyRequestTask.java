/*
 * Runnable that asks the key agreement manager for one new exchange with a contact, for the
 * scheduler's key type. KeyRetryScheduler submits one per missing key when the connection is
 * compressed.
 */
package com.evralin.keyexchange;

import com.evralin.recipient.Recipient;
import com.evralin.keyagreement.KeyAgreementManager;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.contacts.Contact;

class KeyRequestTask
            implements Runnable
        {

            @Override
            public void run()
            {
                // nodeListener must be a KeyAgreementManager2 or the cast throws. A null event
                // handler makes the task do nothing.
                KeyAgreementManager keyagreementmanager = ((KeyAgreementManager2)scheduler.nodeListener).getEventHandler();
                if(keyagreementmanager != null)
                    keyagreementmanager.requestNewExchange(scheduler.keyType, new Recipient(contact.getAddress()));
            }

            private final Contact contact;
            private final KeyRetryScheduler scheduler;

            KeyRequestTask(KeyRetryScheduler keyretryscheduler, Contact contact1)
            {
                scheduler = keyretryscheduler;
                contact = contact1;
            }
        }
