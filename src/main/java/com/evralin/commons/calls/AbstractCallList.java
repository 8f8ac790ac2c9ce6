package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;
import com.evralin.contacts.Contact;
import com.evralin.core.history.CallEvent;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.core.history.LogEntry;
import com.evralin.sync.QueryHandle;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.WeakVector;
import com.evralin.utils.List;
import com.evralin.utils.ListIterator;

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
     * Holds the same visible entries as entryMap's values, ordered by descending timestamp.
     */
    protected List entries =
            List.create();
    
    Hashtable entryMap =
            new Hashtable();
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
    public void onEnter() {
        super.onEnter();
        CallLogService logController =
            CallLogService.getInstance();

        // Subscribes only while this tab is entered. onLeave removes the subscription.
        logController.subscribe(null, this.getLogType());
    }

    @Override
    public void showClearDialog() {
        CommandListener listener = new ClearConfirmListener(this);
        dialogs.enqueueDialog(
                LocalizedStrings.getAskClearLogs(),
                this.getDialogTitle(),
                LocalizedStrings.getDeleteString(),
                LocalizedStrings.getCancel(),
                listener);
    }
    
    protected String getDialogTitle() {
        return LocalizedStrings.getSureToDeleteAllHistory();
    }

    @Override
    protected void onLeave() {
        super.onLeave();
        CallLogService logController =
            CallLogService.getInstance();
        logController.unsubscribe(null, this.getLogType());
    }
    
    public void onCallEvent(CallEvent callEvent) {
        processCall(callEvent.getConversationId());
    }

    public void processCall(ConversationId callId) {
        this.focusHandler.openConversation(callId);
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
     * Throws if the conversation has no entry, because the lookup result is used without a null
     * check.
     */
    public Contact getCallInfo(CallEvent call) {
        LogEntry entry =
            (LogEntry) ((Hashtable)entryMap).get(call.getConversationId());
        return roster.getContact(entry.getRecipient());
    }

    /**
     * Throws if callId is unknown. Prefers the conversation name and falls back to the roster
     * name.
     */
    public String getCallName(ConversationId callId) {
        LogEntry entry =
            (LogEntry) entryMap.get(callId);
        return entry.getConversation() != null
                ? entry.getConversation().getName()
                : roster.getDisplayName(entry.getRecipient());
    }

    @Override
    public void addCountListener(TotalListener listener) {
        countListeners.addElement(listener);
    }

    @Override
    public int getTotalDuration() {
        return totalDuration;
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
        return true;
    }

    /**
     * Sets the entries in the list.
     * 
     * @param entries_ the log entries.
     * @see CallLogModel#setEntries(LogEntry[])
     */
    @Override
    public void setEntries(LogEntry[] entries_) {
        super.setEntries(entries_);
        // Replaces everything. The list and the map are rebuilt together so they stay in sync.
        this.entries.clear();
        this.entryMap.clear();
        for(int i=0; i<entries_.length; i++) {
            if(!entries_[i].isHidden() || this.allowsHidden()) {
                this.entries.append(entries_[i]);
                LogEntry entry =
                    entries_[i];
                this.entryMap.put(entries_[i].getConversationId(),entry);
            }
        }

        // Listeners receive the inherited totalDuration. This loop does not recompute it from the
        // filtered entries.
        Enumeration countItems =
            this.countListeners.elements();
        while(countItems.hasMoreElements()) {
            ((TotalListener) countItems.nextElement()).onTotalChanged(totalDuration);
        }
        
        this.entriesLoaded =
            true;
    }

    // Javadoc inherited.
    @Override
    public void updateEntry(LogEntry entry) {
        if(entry.isHidden() && !this.allowsHidden()) {
            return;
        }
        
        int index =
            this.entries.indexOf(entry);
        // New entries go to the front on the assumption that they are the newest. Their duration
        // is added to the total.
        if(index == -1) {
            this.entries.prepend(entry);
            this.totalDuration +=
                entry.getDuration();
        } else {
            LogEntry old =
                (LogEntry) this.entries.get(index);
            // A changed entry is moved to keep timestamp order. Its old duration is swapped for
            // the new one, so the total stays correct. For example, a total of 100 with an entry
            // going from 30 to 45 gives 115.
            this.entries.removeAt(index);
            // keep the list ordered by descending timestamp
            for(index=0; index<this.entries.size() && ((LogEntry)
                    this.entries.get(index)).getTimestamp() > entry.getTimestamp();
                    index++);
            this.entries.insertAt(index, entry);
            this.totalDuration -=
                old.getDuration();
            this.totalDuration +=
                entry.getDuration();
        }
        this.entryMap.put(entry.getConversationId(), entry);
        
        Enumeration countItems =
            this.countListeners.elements();
        while(countItems.hasMoreElements()) {
            ((TotalListener) countItems.nextElement()).onTotalChanged(totalDuration);
        }
    }

    /**
     * {@inheritDoc}
     * Also notifies the listeners.
     */
    @Override
    protected void refreshEntries() {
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
    protected void onEntryChanged(LogEntry entry) {
        super.onEntryChanged(entry);
        Enumeration listenerItems =
            this.listeners.elements();
        while(listenerItems.hasMoreElements()) {
            ((CallListListener) listenerItems.nextElement()).onEntryChanged(entry);
        }
    }
    
    public boolean isSupported() {
        return CallLogService.isAvailable();
    }

    @Override
    public void onCallEnded(CallEvent call) {
        // Only sets the changed flag. The list itself is refreshed through the log callbacks.
        this.markChanged(call);
    }
    
    protected void markChanged(CallEvent call) {
        this.changed =
            true;
    }
    
    /**
     * True if any visible entry belongs to the given recipient. Hidden entries never count.
     */
    public boolean hasActiveEntry(Msisdn uuid) {
        ListIterator entryIter =
            this.entries.listIterator();
        while(entryIter.hasNext()) {
            LogEntry entry =
                (LogEntry) entryIter.next();
            if(entry.isHidden() == false && uuid.equals(entry.getRecipient())) {
                return true;
            }
        }
        return false;
    }
}
