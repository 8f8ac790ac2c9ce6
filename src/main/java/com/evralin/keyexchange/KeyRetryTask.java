/*
 * Runnable that handles a contact still needing keys. It makes sure a conversation with the
 * contact exists and marks the contact pending on the scheduler. When the activity check is not
 * active, it then either clears the pending mark for an announced conversation or queues one
 * EntryStatusTask per missing key.
 */
package com.evralin.keyexchange;

import com.evralin.recipient.Msisdn;
import com.evralin.contacts.Contact;
import com.evralin.chat.persistent.ChatEntry;
import com.evralin.chat.persistent.Conversation;

class KeyRetryTask
            implements Runnable
        {

            @Override
            public void run()
            {
                Msisdn msisdn = contact.getUserId();
                if(msisdn == null)
                    return;
                if(!scheduler.isRetryNeeded(contact))
                    return;
                int i = scheduler.nodeListener.keysNeeded(scheduler.keyType, msisdn);
                if(i == 0)
                    return;
                // The lookup key is the pair of local address and contact number.
                // openConversation's result is not kept, so the conversation is looked up again
                // below.
                Msisdn msisdn1 = scheduler.conversationManager.getLocalAddress();
                Msisdn amsisdn[] = new Msisdn[2];
                amsisdn[0] = msisdn1;
                amsisdn[1] = msisdn;
                Conversation conversation = scheduler.conversationManager.findConversation(amsisdn);
                if(conversation == null)
                    scheduler.conversationManager.openConversation(amsisdn);
                // The contact is marked pending before the activity check, so when the check is
                // active the retry is left to the timer.
                scheduler.addPending(contact);
                if(scheduler.activityCheck.isActive())
                    return;
                Conversation current = scheduler.conversationManager.findConversation(amsisdn);
                if(current == null)
                    return;
                if(current.isAnnounced())
                {
                    scheduler.removePending(contact);
                } else
                {
                    // The conversation must also be a ChatEntry or the cast throws. With
                    // keysNeeded of 2, two EntryStatusTasks are queued.
                    ChatEntry chatentry = (ChatEntry)current;
                    for(int j = 0; j < i; j++)
                        KeyExchangeHandler.runOnExecutor(scheduler.executor, scheduler.keyType, new EntryStatusTask(this, chatentry));

                }
            }

            private final Contact contact;
            final KeyRetryScheduler scheduler;

            KeyRetryTask(KeyRetryScheduler keyretryscheduler, Contact contact1)
            {
                scheduler = keyretryscheduler;
                contact = contact1;
            }
        }
