/*
 * Runnable that updates one chat entry's status for the key type of the scheduler, which it
 * reaches through its parent KeyRetryTask; KeyRetryTask queues one of these per missing key.
 */
package com.evralin.keyexchange;

import com.evralin.chat.persistent.ChatEntry;

class EntryStatusTask
            implements Runnable
        {

            @Override
            public void run()
            {
                entry.updateEntryStatus(parent.scheduler.keyType);
            }

            private final ChatEntry entry;
            private final KeyRetryTask parent;

            EntryStatusTask(KeyRetryTask keyretrytask, ChatEntry chatentry)
            {
                parent = keyretrytask;
                entry = chatentry;
            }
        }
