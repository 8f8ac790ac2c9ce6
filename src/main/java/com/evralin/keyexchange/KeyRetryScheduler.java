/*
 * Decides when a contact needs new keys of one type and keeps requesting until they arrive. After
 * the eligibility checks pass, it either submits one KeyRequestTask per missing key on a
 * compressed connection or queues a KeyRetryTask, which marks the contact pending. Pending
 * contacts sit in a Hashtable, and a single retry timer runs retryPending to resend requests and
 * drop contacts that no longer need keys. The timer runs only while contacts are pending and the
 * user is remotely logged in, and RemoteLoginListener starts or stops it as that login state
 * changes.
 */
package com.evralin.keyexchange;

import com.evralin.recipient.Msisdn;
import com.evralin.engine2.ActivityCheck;
import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.ConnectionSecurity;
import com.evralin.engine2.ConversationSettings;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.connection.handlers.Credentials;
import com.evralin.contacts.Contact;
import com.evralin.chat.persistent.ConversationManager;
import com.evralin.debug.assertions.Assertions;
import com.evralin.utils.TaskTimer;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

public class KeyRetryScheduler
{
    private static final Logger logger = Logger.getClassLogger(KeyRetryScheduler.class);

    private boolean disabled;
    private final Hashtable pendingContacts = new Hashtable();
    private final Credentials credentials;
    final NodeEventListener nodeListener;
    private final ConnectionSecurity connectionSecurity;
    ConversationManager conversationManager;
    final int keyType;
    final ConversationSettings executor;
    final ActivityCheck activityCheck;
    private final RemoteLoginListener listener;
    private TaskTimer retryTimer;

    /**
     * Registers a RemoteLoginListener with the credentials. setConversationManager must be called
     * before any key request, because shouldRequestKey and KeyRetryTask dereference
     * conversationManager.
     */
    public KeyRetryScheduler(ApplicationContext applicationcontext, NodeEventListener nodeeventlistener, int i)
    {
        disabled = false;
        executor = applicationcontext.getThread();
        activityCheck = applicationcontext.getFilterChain();
        credentials = applicationcontext.getCredentials();
        nodeListener = nodeeventlistener;
        connectionSecurity = applicationcontext.getConnectionSecurity();
        keyType = i;
        listener = new RemoteLoginListener(this, applicationcontext.getThread());
        credentials.addListener(listener);
    }

    public void setConversationManager(ConversationManager manager)
    {
        conversationManager = manager;
    }

    /**
     * Clears the pending contacts and stops the timer but leaves the login listener registered. A
     * later remote login then finds nothing pending, so startRetryTimer returns without creating a
     * timer.
     */
    public void stop()
    {
        stopRetryTimer("LocallyLoggingOut");
        pendingContacts.clear();
    }

    public void cancelPending(Contact contact)
    {
        removePending(contact);
    }

    public void requestKey(Contact contact)
    {
        boolean flag = false;
        requestKeyIfNeeded(contact, flag);
    }

    /**
     * flag true bypasses the disabled and blocked checks; all other conditions in shouldRequestKey
     * still apply.
     */
    public void requestKeyIfNeeded(Contact contact, boolean flag)
    {
        if(shouldRequestKey(contact, flag))
            sendKeyRequests(contact);
    }

    public boolean needsKey(Contact contact)
    {
        boolean flag = false;
        return shouldRequestKey(contact, flag);
    }

    private void sendKeyRequests(Contact contact)
    {
        // On a compressed connection keys are requested directly; for example, keysNeeded of 3
        // gives three KeyRequestTask submissions. Otherwise a single KeyRetryTask handles the
        // contact.
        if(connectionSecurity.isCompressed())
        {
            Assertions.assertTrue(nodeListener instanceof KeyAgreementManager2);
            int i = nodeListener.keysNeeded(keyType, contact.getUserId());
            for(int j = 0; j < i; j++)
                executor.submit(new KeyRequestTask(this, contact));

        } else
        {
            scheduleRetryTask(contact);
        }
    }

    private void scheduleRetryTask(Contact contact)
    {
        KeyExchangeHandler.runOnExecutor(executor, keyType, new KeyRetryTask(this, contact));
    }

    private boolean shouldRequestKey(Contact contact, boolean flag)
    {
        Msisdn msisdn = contact.getUserId();
        // Self-addressed contacts and forum participants never qualify, a non-secure connection
        // blocks every request, and a contact with zero keys needed is skipped.
        return (flag || !disabled)
                && (flag || !contact.isBlocked())
                && connectionSecurity.isSecure()
                && !msisdn.equals(conversationManager.getLocalAddress())
                && nodeListener.keysNeeded(keyType, msisdn) > 0
                && !contact.isForumParticipant();
    }

    /**
     * Retries continue only while remotely logged in, and only for contacts that are neither
     * suspended nor forum participants.
     */
    boolean isRetryNeeded(Contact contact)
    {
        return credentials.isRemotelyLoggedIn() && !contact.isSuspended() && !contact.isForumParticipant();
    }

    void addPending(Contact contact)
    {
        Hashtable hashtable = pendingContacts;
        synchronized (hashtable) {
            // Hashtable accepts no null values, so a placeholder Object marks membership. It is
            // added before startRetryTimer so that the emptiness check there sees this contact.
            pendingContacts.put(contact, new Object());
            startRetryTimer((new StringBuffer()).append("Contact ").append(contact.getUserId())
                .append(" pending new key ")
                .toString());
        }
    }

    void retryPending()
    {
        Hashtable hashtable = pendingContacts;
        synchronized (hashtable) {
            Enumeration enumeration = pendingContacts.keys();
            // Each pending contact gets its requests resent if it still needs keys. It is dropped
            // when it no longer needs keys or retries are no longer needed, and dropping the last
            // one stops the timer through removePending. removePending takes the same monitor
            // again, which Java allows for the thread already holding it.
            do
            {
                if(!enumeration.hasMoreElements())
                    break;
                Contact contact =(Contact) enumeration.nextElement();
                boolean flag = needsKey(contact);
                if(flag)
                    sendKeyRequests(contact);
                if(!flag || !isRetryNeeded(contact))
                    removePending(contact);
            } while(true);

        }
    }

    void removePending(Contact contact)
    {
        Hashtable hashtable = pendingContacts;
        synchronized (hashtable) {
            pendingContacts.remove(contact);
            if(pendingContacts.isEmpty())
                stopRetryTimer("No contact pending new key");
        }
    }

    void startRetryTimer(String s)
    {
        // Nothing pending, not remotely logged in, or a timer already running each leave things
        // unchanged, so repeated calls never create a second timer.
        if(pendingContacts.isEmpty())
        {
            logger.debug((new StringBuffer()).append(describe())
                .append(": keyRetryTimer not started because no pending contacts: ")
                .append(s)
                .toString());
            return;
        }
        if(!credentials.isRemotelyLoggedIn())
        {
            logger.debug((new StringBuffer()).append(describe()).append(": keyRetryTimer not started because not remotely logged in: ")
                .append(s)
                .toString());
            return;
        }
        if(retryTimer == null)
        {
            logger.debug((new StringBuffer()).append(describe())
                .append(": Starting keyRetryTimer: ")
                .append(s)
                .toString());
            // 0x1d4c0 is 120000. The timer runs RetryTimerTask on the executor.
            retryTimer = TaskTimer.startDelayed(0x1d4c0L, new RetryTimerTask(this), executor);
        }
    }

    void stopRetryTimer(String s)
    {
        if(retryTimer != null)
        {
            logger.debug((new StringBuffer()).append(describe())
                .append(": Stopping keyRetryTimer with reason: ")
                .append(s)
                .toString());
            retryTimer.cancel();
            // Clearing the field lets the next startRetryTimer create a new timer.
            retryTimer = null;
        }
    }

    public void setEnabled(boolean flag)
    {
        disabled = !flag;
    }

    private String describe()
    {
        // The log prefix is just the keyType number.
        return (new StringBuffer()).append(new String()).append(keyType).toString();
    }
}
