/*
 * Tracks outstanding request UUIDs, holds a CommandDispatcher status id while any of them are
 * active, and schedules delayed checks on the scheduler. startRequest adds a UUID to the active
 * set and can record an ack text. complete sends that text, and removeRequest then clears the UUID
 * from all three collections and releases the id once the active set is empty. trackTimeout uses a
 * separate timed set, which ExpiryRunnable checks before firing. Completion comes from
 * ManagerListener results, from CleanupRunnable after timeoutMs, or from callers through
 * ResponseRouter.
 */
package com.evralin.d.callbacks;

import com.evralin.core.commands.CommandDispatcher;
import com.evralin.engine2.ConversationSettings;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.ResultMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;
import com.evralin.utils.ObjectSet;

import java.util.Hashtable;

public class TimeoutManager {
    /**
     * Delay in milliseconds (18000 is 18 s), read each time a task is scheduled, so a change
     * affects only later requests.
     */
    public static int timeoutMs = 18000;

    public TimeoutManager(CommandDispatcher dispatcher, Connection connection, ConversationSettings scheduler)
    {
        lockManager = dispatcher;
        this.scheduler = scheduler;
        listener = new ManagerListener(this, scheduler);
        connection.addListener(listener);
    }

    public void trackTimeout(QnUuid message, Runnable timeoutTimer)
    {
        timedUuids.add(message);
        scheduler.submitDelayed(new ExpiryRunnable(this, message, timeoutTimer), timeoutMs);
    }

    public void startRequest(QnUuid token, String requestText, String ackText)
    {
        // The first active request acquires the lock; removeRequest releases it with the last one
        if(activeUuids.size() == 0)
            lockId = lockManager.requestStatus(requestText, null);
        activeUuids.add(token);
        if(ackText != null)
            cancelTokens.put(token, ackText);
        scheduler.submitDelayed(new CleanupRunnable(this, token), timeoutMs);
    }

    public void removeRequest(QnUuid token)
    {
        timedUuids.remove(token);
        // remove returns false for an unknown or already removed token, so a repeated remove
        // cannot release the id twice. For example, after start A and start B, removing A leaves a
        // size of 1, and removing B empties the set and releases the id.
        if(activeUuids.remove(token) && activeUuids.size() == 0)
        {
            lockManager.queueSelection(lockId);
            lockId = -1;
        }
        cancelTokens.remove(token);
    }

    public void handleResult(ResultMessage resultMessage)
    {
        complete(resultMessage.getUuid());
    }

    public void handleResultUuid(Endpoint2 endPoint) throws MalformedMsisdnException {
        complete(NetworkEvents.uuidFromProtocol(endPoint));
    }

    void complete(QnUuid requestUuid)
    {
        if(requestUuid != null)
        {
            // The ack text has to be read before removeRequest, because removeRequest deletes it
            // from cancelTokens.
            String ack = (String)cancelTokens.get(requestUuid);
            if(ack != null)
                lockManager.queueText(ack);
            removeRequest(requestUuid);
        }
    }

    private CommandDispatcher lockManager;
    private ConversationSettings scheduler;
    private ObjectSet activeUuids = new ObjectSet();
    private Hashtable cancelTokens = new Hashtable();
    private ObjectSet timedUuids = new ObjectSet();
    private int lockId = -1;
    private ManagerListener listener;

    static ObjectSet getTimedUuids(TimeoutManager timeoutManager) {
        return timeoutManager.timedUuids;
    }

    static ObjectSet getActiveUuids(TimeoutManager timeoutManager) {
        return timeoutManager.activeUuids;
    }
}
