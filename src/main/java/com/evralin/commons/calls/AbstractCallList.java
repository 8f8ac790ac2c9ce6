/*
 * Keeps an in-memory call log for one tab as an ordered list of event groups plus a map from
 * conversation id to group. onEventsSaved rebuilds both from scratch, and onEventSaved patches one
 * group at a time. After either call, a running total built from each group's state goes to the
 * TotalListener objects. CallListListener objects hear of resets, batch updates and single-entry
 * changes only after the base class has handled them. Reloads go out through the call source's
 * load queue, and the confirm dialog from requestUpdate leads to markPending when its toggle is
 * checked.
 */
package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;
import com.evralin.contacts.Contact;
import com.evralin.conversation.event.BaseEvent;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;
import com.evralin.sync.LoadQueue;
import com.evralin.sync.QueryHandle;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.WeakVector;
import com.evralin.utils.List;
import com.evralin.utils.BaseListIterator;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The abstract call list.
 */
public abstract class AbstractCallList extends HistoryListBase
        implements TotalSource {

    private WeakVector listeners =
            new WeakVector();
    protected WeakVector countListeners =
            new WeakVector();
    /**
     * Display order of the groups: onEventSaved puts new groups at the front and re-inserts
     * updated ones by descending timestamp.
     */
    protected List entries =
            List.create();
    
    /**
     * Lookup by conversation id for containsCall, getCallInfo and getCallName; both save callbacks
     * keep it in step with entries.
     */
    Hashtable entryMap =
            new Hashtable();
    /**
     * Receives every conversation id passed to processCall.
     */
    private ItemCache focusHandler;


    /**
     * Creates a new abstractcalllist
     * 
     * @param container The component container (application model)
     */
    public AbstractCallList(
            AppComponent container,
            QueryHandle sysHelper,
            int tabId,
            ItemCache focusHandler) {
        super(container, sysHelper,tabId);
        this.focusHandler = focusHandler;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void markPendingUpdate() {
        super.markPendingUpdate();
        // The base step runs first; the reload itself is only queued here, not performed.
        LoadQueue logController =
            callSource.getLoadQueue();

        // A null conversation stands for every conversation of this list's types.
        logController.enqueueLoad(null, this.getCalls());
    }

    @Override
    public void requestUpdate() {
        // ClearConfirmListener calls markPending when its toggle is checked, so confirming queues
        // an add-all for every conversation of this list; cancelling does nothing here.
        CommandListener listener = new ClearConfirmListener(this);
        dialogs.enqueueDialog(
                LocalizedStrings.getAskClearLogs(),
                this.getDialogTitle(),
                LocalizedStrings.getDeleteString(),
                LocalizedStrings.getCancel(),
                listener);
    }
    
    /**
     * Subclasses may override this to change only the dialog title; the question and button texts
     * stay fixed.
     */
    protected String getDialogTitle() {
        return LocalizedStrings.getSureToDeleteAllHistory();
    }

    @Override
    protected void markPending() {
        super.markPending();
        LoadQueue logController =
            callSource.getLoadQueue();
        // Uses the same null-conversation convention as markPendingUpdate, but the queue receives
        // an add-all instead of a load.
        logController.enqueueAddAll(null, this.getCalls());
    }
    
    public void onCallEvent(BaseEvent callEvent) {
        processCall(callEvent.getConversation());
    }

    public void processCall(ConversationId callId) {
        // Forwards to the ItemCache given at construction; no entry of this list is changed.
        this.focusHandler.addRecord(callId);
    }
    
    /**
     * Add a call item listener.
     * 
     * @param listener
     */
    public void addListener(CallListListener listener) {
        listeners.addElement(listener);
    }
    
    public void removeListener(CallListListener listener) {
        listeners.removeElement(listener);
    }
    
    /**
     * Whether the call item is in the list.
     * 
     * @param callId the conversation id.
     * @return true if the call info is in the list already
     */
    public boolean containsCall(ConversationId callId) {
        return entryMap.containsKey(callId);
    }
    
    /**
     * The conversation must already be in entryMap (see containsCall); for an unknown one the
     * lookup yields null and the next line throws a NullPointerException.
     */
    public Contact getCallInfo(BaseEvent call) {
        EventGroup entry =
            (EventGroup) ((Hashtable)entryMap).get(call.getConversation());
        return dispatcher.findContact(entry.getFirstParticipant());
    }

    public String getCallName(ConversationId callId) {
        EventGroup entry =
            (EventGroup) entryMap.get(callId);
        // Prefers the name from the group's conversation status; only without status info does it
        // ask the dispatcher for the first participant's display name.
        return entry.hasStatusInfo()
                ? entry.getConversationStatus().getName()
                : dispatcher.getDisplayNameFor(entry.getFirstParticipant());
    }

    @Override
    public void addCountListener(TotalListener listener) {
        countListeners.addElement(listener);
    }

    @Override
    public int getTotalDuration() {
        // Returns the running totalCount that onEventSaved adjusts by each group's getState().
        return totalCount;
    }

    /**
     * Is called when an entry needs to be added to the internal entries
     * vector.
     * By default all call entries will be added. Override this method to
     * block entries.
     * 
     * @return true if items should be added.
     */
    protected boolean allowsHidden() {
        // The filter only affects groups whose getEvent() is null; groups with an event are kept
        // whatever this returns.
        return true;
    }

    /**
     * Sets the entries in the list.
     * 
     * @param entries_ the log entries.
     * @see HistoryListBase#onEventsSaved(EventGroup[])
     */
    @Override
    public void onEventsSaved(EventGroup[] entries_) {
        super.onEventsSaved(entries_);
        // Both collections are cleared first so a save replaces the whole log; an empty array
        // leaves the list empty but still notifies count listeners and sets loaded.
        this.entries.clear();
        this.entryMap.clear();
        for(int i=0; i<entries_.length; i++) {
            if(entries_[i].getEvent() != null || this.allowsHidden()) {
                this.entries.append(entries_[i]);
                EventGroup entry =
                    entries_[i];
                // When two groups share a conversation id, the later one replaces the earlier in
                // the map while both stay in entries.
                this.entryMap.put(entries_[i].getConversation(),entry);
            }
        }

        // Listeners receive the inherited totalCount. This loop does not recompute it from the
        // filtered entries.
        Enumeration countItems =
            this.countListeners.elements();
        while(countItems.hasMoreElements()) {
            ((TotalListener) countItems.nextElement()).onTotalChanged(totalCount);
        }
        
        // Set only after the rebuild and the notifications have finished.
        this.loaded =
            true;
    }

    // Javadoc inherited.
    @Override
    public void onEventSaved(EventGroup entry) {
        if((entry.getEvent() == null) && !this.allowsHidden()) {
            return;
        }
        
        // indexOf relies on EventGroup equality to decide whether this is a new group or a
        // replacement.
        int index =
            this.entries.indexOf(entry);
        if(index == -1) {
            // A new group goes to the front without any timestamp check and adds its state to the
            // total.
            this.entries.addFirst(entry);
            this.totalCount +=
                entry.getState();
        } else {
            EventGroup old =
                (EventGroup) this.entries.get(index);
            this.entries.removeAt(index);
            // keep the list ordered by descending timestamp
            for(index=0; index<this.entries.size() && ((EventGroup)
                    this.entries.get(index)).getTimestamp().after(entry.getTimestamp());
                    index++);
            // The scan stops at the first group whose timestamp is not after the new one. Example:
            // timestamps 30, 20, 10 and an updated group at 25 stop at index 1, giving 30, 25, 20,
            // 10; an equal timestamp places the updated group before the existing one.
            this.entries.insert(index, entry);
            // The replaced group's contribution is swapped for the new one; a group going from
            // state 2 to 5 raises the total by 3.
            this.totalCount -=
                old.getState();
            this.totalCount +=
                entry.getState();
        }
        // Runs after the list change in both branches, so the map points to the newest group
        // object.
        this.entryMap.put(entry.getConversation(), entry);
        
        Enumeration countItems =
            this.countListeners.elements();
        while(countItems.hasMoreElements()) {
            ((TotalListener) countItems.nextElement()).onTotalChanged(totalCount);
        }
    }

    /**
     * {@inheritDoc}
     * Also notifies the listeners.
     */
    @Override
    protected void refreshEntries() {
        // The base refresh completes before any listener receives onReset; the same order holds
        // for the two overrides below.
        super.refreshEntries();
        Enumeration listenerItems =
            this.listeners.elements();
        while(listenerItems.hasMoreElements()) {
            ((CallListListener) listenerItems.nextElement()).onReset();
        }
    }

    /**
     * {@inheritDoc}
     * Also notifies the listeners.
     */
    @Override
    protected void onEntryAdded(CallRecordSink updates) {
        super.onEntryAdded(updates);
        Enumeration listenerItems =
            this.listeners.elements();
        while(listenerItems.hasMoreElements()) {
            ((CallListListener) listenerItems.nextElement()).onUpdate(updates);
        }
    }

    /**
     * {@inheritDoc}
     * Also notifies the listeners.
     */
    @Override
    protected void onCountChanged(EventGroup entry) {
        super.onCountChanged(entry);
        Enumeration listenerItems =
            this.listeners.elements();
        while(listenerItems.hasMoreElements()) {
            ((CallListListener) listenerItems.nextElement()).onEntryChanged(entry);
        }
    }
    
    public boolean isSupported() {
        // Reports whatever the call source's hasMultipleKeys returns.
        return callSource.hasMultipleKeys();
    }

    @Override
    public void onEventChanged(BaseEvent call) {
        // Only delegates, so subclasses that override markChanged decide what a single event
        // change does.
        this.markChanged(call);
    }
    
    protected void markChanged(BaseEvent call) {
        // The event itself is not inspected; the only effect is raising updatePending.
        this.updatePending =
            true;
    }
    
    public boolean hasActiveEntry(Msisdn uuid) {
        // Linear scan over entries in which hidden groups with a null event never match; uuid must
        // be non-null because equals is called on it.
        BaseListIterator entryIter =
            this.entries.iterator();
        while(entryIter.hasNext()) {
            EventGroup entry =
                (EventGroup) entryIter.next();
            if(entry.getEvent() != null && uuid.equals(entry.getFirstParticipant())) {
                return true;
            }
        }
        return false;
    }
}
