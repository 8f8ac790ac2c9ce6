/*
 * Stores persistent actions, replays them per trigger, and removes them once their handler reports
 * them done. start must run first: it fetches the ActionStore from the services registry and
 * registers an AckListener on the connection. stop reverses this and clears the per-trigger lists.
 * enqueue stores an action and may run it, dispatchPending loads and runs every stored action for
 * a trigger, and acknowledge reloads an action by id and deletes it when the handler's isDone
 * holds.
 */
package com.evralin.d.messages;

import com.evralin.channelkeys.ActionStore;
import com.evralin.channelkeys.StoreRegistry;
import com.evralin.channelkeys.StoredAction;
import com.evralin.engine2.ApplicationContext;
import com.evralin.debug.assertions.Assertions;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

import java.util.Hashtable;
import java.util.Vector;

public class PersistentActionManager
{
    private final ApplicationContext owner;
    private final Connection connection;
    private ActionStore localStore;
    private AckListener acknowledgeListener;
    /**
     * Maps a trigger string to the Vector of actions being dispatched for it. A trigger gets an
     * entry only after dispatchPending has run for it, and that list is emptied when the dispatch
     * ends.
     */
    private Hashtable pendingByTrigger = new Hashtable();
    private static final Logger LOG = Logger.getClassLogger(PersistentActionManager.class);

    public PersistentActionManager(final ApplicationContext owner)
    {
        this.owner = owner;
        this.connection = owner.getNetwork().getConnection();
    }

    public void start()
    {
        final StoreRegistry stateController = owner.getServices();
        localStore = (ActionStore) stateController.getStore(ActionStore.class);
        acknowledgeListener = new AckListener(this, owner.getThread());
        connection.addAckListener(acknowledgeListener);
    }

    public void stop()
    {
        connection.removeAckListener(acknowledgeListener);
        acknowledgeListener.stop2();
        acknowledgeListener = null;
        localStore = null;
        pendingByTrigger.clear();
    }

    public void enqueue(PersistentAction action)
    {
        Assertions.assertNotNull(action.getTrigger());
        Assertions.assertTrue(action.getTrigger().length() > 0);
        // Besides the assertions, a null or empty trigger is rejected here, so nothing is stored
        // without a route to a handler.
        if (action.getTrigger() == null || action.getTrigger().length() == 0)
        {
            return;
        }
        // The action is stored before any attempt to run it, so later dispatchPending calls replay
        // it until an acknowledgement removes it.
        localStore.add(action.getId(), action.getTrigger(), action.getTriggerData(), action.encode());
        LOG.debug("Persistent action of type "
                + Logger.getSimpleClassName(action.getClass())
                + " enqueued for triggers "
                + action.getTrigger()
                + " / "
                + action.getTriggerData()
                + " with id: "
                + action.getId());

        final Vector actions = (Vector) pendingByTrigger.get(action.getTrigger());
        // No list means dispatchPending has not yet run for this trigger, so the action just waits
        // in the store.
        if (actions != null)
        {
            // A non-empty list means a dispatch loop is under way. Appending lets that loop reach
            // this action in turn instead of running it out of order.
            if (!actions.isEmpty())
            {
                actions.addElement(action);
            }
            else
            {
                // An empty list means dispatch has finished, so the action runs now if its handler
                // allows it; otherwise it stays stored only.
                final ActionHandler handler = handlerFor(action.getTrigger());
                if (handler.canExecute(action))
                {
                    execute(handler, action.getTrigger(),action);
                }
            }
        }
    }

    private void execute(ActionHandler handler, String trigger, PersistentAction action)
    {
        LOG.debug("Executing persistent action of type "
                + Logger.getSimpleClassName(action.getClass())
                + " for trigger "
                + trigger
                + " with id: "
                + action.getId());
        handler.execute(action);
    }

    public boolean remove(final QnUuid id)
    {
        return localStore.remove(id);
    }

    public PersistentAction load(final QnUuid id)
    {
        final StoredAction entry = localStore.get(id);
        return entry == null ? null : PersistentActionFactory.create(owner.getLocalRecipient(), entry);
    }

    public void dispatchPending(String trigger)
    {
        // With no store, start has not run; the assertion expects this case only when no user is
        // locally logged in.
        if (null == localStore)
        {
            Assertions.assertFalse(owner.getCredentials().isLocallyLoggedIn());
            return;
        }
        final ActionHandler handler = handlerFor(trigger);

        final Vector pending = (Vector) pendingByTrigger.get(trigger);
        Assertions.assertTrue(pending == null || pending.isEmpty());

        // The loaded Vector itself becomes the pending list. Handlers that call enqueue during the
        // loop append to it, and because the loop re-reads size on each pass, those actions are
        // run too.
        final Vector actions = localStore.getByTrigger(trigger);
        pendingByTrigger.put(trigger, actions);
        LOG.debug(actions.size() + " persistent actions are pending for trigger " + trigger);
        for (int i = 0; i < actions.size(); i++)
        {
            final Object element = actions.elementAt(i);
            // Actions enqueued during the loop are appended as PersistentAction, not StoredAction.
            final PersistentAction action = element instanceof PersistentAction
                    ? (PersistentAction) element
                    : PersistentActionFactory.create(owner.getLocalRecipient(), (StoredAction) element);
            // A stored entry that fails to decode is skipped.
            if (action != null)
            {
                execute(handler, trigger, action);
            }
        }
        // Emptying the list, rather than removing the entry, marks the trigger as dispatched, so
        // later enqueues run immediately.
        actions.removeAllElements();
    }

    public void acknowledge(final QnUuid id)
    {
        final PersistentAction action = load(id);
        if (action != null)
        {
            final ActionHandler handler = handlerFor(action.getTrigger());
            // Removal depends on the handler: an acknowledgement alone does not delete an action
            // that isDone rejects.
            if (handler.isDone(action))
            {
                LOG.debug("Removing acknowledged persistent action of type "
                        + Logger.getSimpleClassName(action.getClass())
                        + " for trigger "
                        + action.getTrigger()
                        + " with id: "
                        + action.getId());
                remove(id);
            }
        }
    }

    private ActionHandler handlerFor(final String triggerId)
    {
        ActionHandler handler = null;
        if (PersistentAction.isStageKey(triggerId))
        {
            handler = owner.getHandler(ProtocolDispatcher.typeCode(PersistentAction.stageName(triggerId)));
        }
        else if (PersistentAction.isSessionKey(triggerId))
        {
            handler = owner.getConversationHandler();
        }
        else if (PersistentAction.isChannelKey(triggerId))
        {
            // Every channel key routes to handler 8, whatever stage number it embeds.
            handler = owner.getHandler(8);
        }
        else
        {
            Assertions.assertFalse("Unknown trigger type", true);
        }
        return handler;
    }
}
