/*
 * Keeps a paged window of call records for a list view and updates it from storage callbacks.
 * Pages arrive through onRecordsSaved, single records through onRecordSaved, and removals or
 * activations through filterEntries. position tracks the viewed index, and setPosition either asks
 * the query handle for another page at one edge or trims the window at the other. order fixes
 * which side is which: 0 puts fetched pages at the head and new records at the tail, and 1 does
 * the reverse. Subclasses supply the entry list, texts and redraw hooks.
 */
package com.evralin.commons.calls;

import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.conversation.event.BaseEvent;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.conversation.event.EventGroup;
import com.evralin.sync.CommandTarget;
import com.evralin.sync.QueryHandle;
import com.evralin.sync.ResultListener;
import com.evralin.sync.StoredItem;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.Arrays;
import com.evralin.utils.BaseListIterator;
import com.evralin.utils.List;
import com.evralin.utils.QnDateFormat;

import java.util.Vector;

public abstract class HistoryListBase
    implements Refreshable, ResultListener
{
    /**
     * Recomputed from zero on each onEventsSaved batch as the sum of getState() over its groups.
     */
    protected int totalCount;
    protected final int sortAscending = 0;
    protected final int sortDescending = 1;
    protected final int noneIndex = 0;
    protected final int oneIndex = 1;
    /**
     * False until the first page arrives and again after reset; while false, an incoming page
     * replaces the entries instead of extending them.
     */
    protected boolean loaded;
    /**
     * Set by reset and requestFirstEntry, cleared when a page arrives; while set,
     * requestFirstEntry sends no further request.
     */
    private boolean refreshing;
    private final int pageSize = 25;
    private final int maxSize = 25;
    protected List entries;
    /**
     * Viewed index; for order 0 the end is at sorter.compareList(entries) - 1, for order 1 at 0.
     */
    private int position;
    private BaseEvent pendingRequest;
    /**
     * Set by onEventChanged and the mark methods; the next removal through filterEntries shows a
     * message, and filterEntries clears it either way.
     */
    protected boolean updatePending;
    /**
     * Gate for requestFirstEntry, taken from the more flag of each page and forced true when
     * trimming drops entries.
     */
    private boolean hasMore;
    private boolean locked;
    protected AppComponent app;
    protected QueryHandle callSource;
    /**
     * Direction fixed at construction: 0 or 1, as read by every position test below.
     */
    private int order;
    private ListSorter sorter;
    protected TaskQueue dialogs;
    protected CommandTarget view;
    protected RosterPresenter dispatcher;


    /**
     * Registers for call-record callbacks through a CommandTarget bound to the UI thread, but only
     * when a query handle is given; it always registers with the notifier for contact changes. The
     * sorter and message queue come from the app's theme and messenger.
     */
    public HistoryListBase(AppComponent _app, QueryHandle callHandle, int sortOrder)
    {
        this.loaded = false;
        this.refreshing = false;
        this.entries = List.create();
        this.position = 0;
        this.pendingRequest = null;
        this.updatePending = false;
        this.hasMore = true;
        this.locked = false;
        this.app = _app;
        this.callSource = callHandle;
        this.order = sortOrder;
        this.sorter = this.app.getTheme();
        this.dialogs = this.app.getMessenger();

        if (callHandle != null)
        {
            this.view = new CommandTarget(this.app.getUiThread(), this);
            callHandle.addListener(this.view);
        }

        this.dispatcher = this.app.getNotifier();
        this.dispatcher.addContactsListener(this);
    }


    @Override
    public void refresh()
    {
        this.refreshEntries();
    }


    @Override
    public void onRecordsSaved(CallRecordSink[] items, boolean more)
    {
        // Pages are accepted only while a request is pending or before the first load; any other
        // batch is ignored.
        if (this.refreshing || !this.loaded)
        {
            if (!this.loaded)
            {
                this.entries.clear();
            }

            if (this.order == 0)
            {
                for (int i = 0; i < items.length; ++i)
                {
                    // Inserting each item at index 0 reverses the batch: items A, B, C end up as
                    // C, B, A ahead of the existing entries.
                    this.entries.insert(0, items[i]);
                }

                // Places position at the boundary, clamped to 0; if compareArray(items) returns 3,
                // position becomes 2.
                this.position = Math.max(this.sorter.compareArray(items) - 1, 0);
            }
            else
            {
                for (int i = 0; i < items.length; ++i)
                {
                    this.entries.append(items[i]);
                }

                // If compareList(entries) returns 10 and compareArray(items) returns 3, position
                // becomes 10 - 1 - 3 = 6, clamped to 0 when negative.
                this.position = Math.max(this.sorter.compareList(this.entries) - 1 - this.sorter.compareArray(items), 0);
            }

            // The redraw hook runs before the flags change, so isLoading and isLoaded still report
            // their pre-page values inside it.
            this.refreshEntries();
            this.refreshing = false;
            this.loaded = true;
            this.hasMore = more;
        }
    }


    @Override
    public void onRecordSaved(CallRecordSink item, boolean inserted)
    {
        // Read before the list changes, so the end test uses the old size and position.
        boolean atEnd = this.isAtEnd();

        // inserted means replace an equal entry in place, doing nothing if none exists; otherwise
        // the record is added at the tail for order 0 or the head for order 1, the end isAtEnd
        // checks.
        if (inserted)
        {
            int idx = this.entries.indexOf(item);

            if (idx >= 0)
            {
                this.entries.set(idx, item);
            }
        }
        else if (this.order == 0)
        {
            this.entries.append(item);
        }
        else
        {
            this.entries.addFirst(item);
        }

        boolean updated = false;

        if (atEnd)
        {
            // With chk true the list is trimmed only once it reaches 50 entries. trimEntries also
            // moves position back to the end even when it trims nothing, so a viewer at the end
            // stays there.
            updated = this.trimEntries(true);

            if (updated)
            {
                this.refreshEntries();
            }
        }

        if (!updated)
        {
            this.onEntryAdded(item);
        }
    }


    @Override
    public void onEventsSaved(EventGroup[] items)
    {
        this.totalCount = 0;

        for (int i = 0; i < items.length; ++i)
        {
            // An empty batch leaves totalCount at 0.
            this.totalCount += items[i].getState();
        }
    }


    @Override
    public void onEventSaved(EventGroup item)
    {
        this.onCountChanged(item);
    }


    /**
     * The four callbacks below share filterEntries: limit 1 matches by payload and limit 0 by
     * conversation and kind, while op 1 removes matches and op 0 marks them active.
     */
    @Override
    public void onItemsAdded(StoredItem[] msgs)
    {
        this.filterEntries(new ConversationId[0], new ChatEntryType[0], msgs, 1, 0);
    }


    @Override
    public void onAccountChanged(ConversationId[] ids, ChatEntryType[] types)
    {
        this.filterEntries(ids, types, new StoredItem[0], 0, 0);
    }


    @Override
    public void onItemsRemoved(StoredItem[] msgs)
    {
        this.filterEntries(new ConversationId[0], new ChatEntryType[0], msgs, 1, 1);
    }


    @Override
    public void onAccountRemoved(ConversationId[] ids, ChatEntryType[] types)
    {
        this.filterEntries(ids, types, new StoredItem[0], 0, 1);
    }


    @Override
    public void onSyncComplete()
    {
        // A finished sync discards the loaded window and asks for a fresh page.
        this.reset();
    }


    /**
     * Clears the cached state of every entry from getEntries, but only when refreshTimeZone
     * reports that the zone changed.
     */
    private void notifyEntriesChanged()
    {
        boolean timezoneChanged = QnDateFormat.getInstance().refreshTimeZone();

        if (timezoneChanged)
        {
            BaseListIterator i = this.getEntries().iterator();

            while (i.hasNext())
            {
                BaseEvent e = (BaseEvent) i.next();
                e.clearCache();
            }
        }
    }


    /**
     * Hook called after the list changes; the base version only runs the time-zone check.
     */
    protected void refreshEntries()
    {
        this.notifyEntriesChanged();
    }


    protected void onEntryAdded(CallRecordSink msg)
    {
        this.notifyEntriesChanged();
    }


    protected void onCountChanged(EventGroup res)
    {
        this.notifyEntriesChanged();
    }


    /**
     * Singular text only for payload matching (limit 1) with at most one item: limit 1 with two
     * items gives the plural form, and limit 0 always does.
     */
    protected String buildEmptyText(StoredItem[] msgs, int limit)
    {
        return (limit == 1) && (msgs.length <= 1) ? this.buildMessage(true) : this.buildMessage(false);
    }


    /**
     * Walks the entries once and returns the payload of every match, whatever op is. The redraw
     * runs only if the list was non-empty. The pending message appears only for removals, even
     * when nothing matched, and updatePending is cleared in every case.
     */
    protected Vector filterEntries(ConversationId[] chatIds, ChatEntryType[] limits, StoredItem[] msgs, int limit, int op)
    {
        Vector removed = new Vector();

        if (!this.entries.isEmpty())
        {
            Vector ids = Arrays.toVector(chatIds);
            Vector msgsList = Arrays.toVector(msgs);
            Vector typesList = Arrays.toVector(limits);
            BaseListIterator it = this.entries.iterator();

            while (it.hasNext())
            {
                CallRecordSink entry = (CallRecordSink) it.next();

                // Both the conversation and the kind must be listed: an entry with a listed
                // conversation but an unlisted kind stays. Limit values other than 0 and 1 match
                // nothing.
                if (((limit == 0) && ids.contains(entry.getConversation()) && typesList.contains(entry.getKind())) || ((limit == 1) && msgsList.contains(entry.getPayload())))
                {
                    if (op == 1)
                    {
                        // Removing through the iterator keeps the walk valid while the list
                        // shrinks.
                        it.remove();
                    }
                    else if (op == 0)
                    {
                        entry.setActive(true);
                    }

                    removed.addElement(entry.getPayload());
                }
            }

            this.refreshEntries();
        }

        if (this.updatePending && (op == 1))
        {
            this.dialogs.showMessage(this.buildEmptyText(msgs, limit));
        }

        this.updatePending = false;
        return removed;
    }


    protected ChatEntryType[] getCalls()
    {
        return this.callSource.getParams();
    }


    /**
     * Clears loaded and sets refreshing so the next onRecordsSaved replaces the whole list. The 25
     * passed with a new StoredItem matches the size trimEntries keeps.
     */
    public void reset()
    {
        this.loaded = false;
        this.refreshing = true;
        this.pendingRequest = null;
        this.callSource.getUpdateQueue().addObject(25, new StoredItem());
    }


    /**
     * Built from getEntries rather than the entries field and returned sorted by the theme's
     * sorter; changing the result leaves the list as it is.
     */
    public Vector getEntriesCopy()
    {
        Vector res = new Vector();
        BaseListIterator it = this.getEntries().iterator();

        while (it.hasNext())
        {
            res.addElement(it.next());
        }

        return this.sorter.sortVector(res);
    }


    public void onEventChanged(BaseEvent event)
    {
        // Only flags the next removal to show a message; nothing is redrawn here.
        this.updatePending = true;
    }


    public void requestUpdate()
    {
        this.markPending();
    }


    protected void markPending()
    {
        this.updatePending = true;
    }


    public void markPendingUpdate()
    {
        this.updatePending = true;
    }


    public boolean isAtEnd()
    {
        // A hidden list is never at its end. If compareList gives 10, order 0 is at the end from
        // position 9 upward, while order 1 is at the end only at exactly 0.
        return !this.locked && (((this.order == 0) && (this.position >= (this.sorter.compareList(this.entries) - 1))) || ((this.order == 1) && (this.position == 0)));
    }


    protected boolean isAtLastPosition(int n)
    {
        // True when a move to n heads toward the end and reaches it: for order 1 with position 3,
        // n 0 gives true, but n 0 from position 0 does not, since n must be below position.
        return ((this.order == 0) && (n > this.position) && (n >= (this.sorter.compareList(this.entries) - 1))) || ((this.order == 1) && (n < this.position) && (n <= 0));
    }


    protected boolean isAtFirstPosition(int n)
    {
        // The mirror test for the fetch edge: for order 0 with position 2, n 0 gives true; for
        // order 1, n must rise past position to at least compareList - 1.
        return ((this.order == 1) && (n > this.position) && (n >= (this.sorter.compareList(this.entries) - 1))) || ((this.order == 0) && (n < this.position) && (n <= 0));
    }


    /**
     * position is stored last, so it overrides the end position that trimEntries sets during a
     * trim.
     */
    public void setPosition(int n)
    {
        if (this.isAtFirstPosition(n))
        {
            this.requestFirstEntry();
        }
        else if (this.isAtLastPosition(n) && this.trimEntries(false))
        {
            this.refreshEntries();
        }

        this.position = n;
    }


    /**
     * Requests the next page keyed by the payload of the edge entry: the first for order 0 and the
     * last for order 1, the edge isAtFirstPosition detects. refreshing stays set until
     * onRecordsSaved clears it.
     */
    private void requestFirstEntry()
    {
        if (this.hasMore && !this.refreshing)
        {
            this.refreshing = true;
            CallRecordSink first = null;

            if (this.order == 0)
            {
                first = (CallRecordSink) this.entries.first();
            }
            else
            {
                first = (CallRecordSink) this.entries.last();
            }

            this.callSource.getUpdateQueue().addObject(25, first.getPayload());
        }
    }


    public int getPosition()
    {
        return this.position;
    }


    // Cuts the list back to one page once it has grown too large.
    public boolean trimEntries(boolean chk)
    {
        // With chk true the list is trimmed only at 50 or more entries; with chk false it is also
        // trimmed above 25. A trim drops size - 25 entries from the side opposite the end, so 52
        // entries lose 27.
        int i = 0;
        boolean res = true;

        if ((chk || (this.entries.size() <= 25)) && (this.entries.size() < 50))
        {
            res = false;
        }
        else
        {
            int toRemove = this.entries.size() - 25;

            while (i < toRemove)
            {
                if (this.order == 0)
                {
                    this.entries.removeFirst();
                }
                else
                {
                    this.entries.removeLast();
                }

                ++i;
            }

            // Dropped entries can be fetched again, so more pages are reported.
            this.hasMore = true;
        }

        // Runs whether or not anything was trimmed, moving position to the end.
        this.position = this.order == 0 ? this.sorter.compareList(this.entries) - 1 : 0;
        return res;
    }


    public boolean hasMoreEntries()
    {
        return this.hasMore;
    }


    public AppComponent getApp()
    {
        return this.app;
    }


    public boolean isLoaded()
    {
        return this.loaded;
    }


    /**
     * A hidden list is never at its end, so it neither trims nor counts as viewed there.
     */
    public void setHidden(boolean hidden)
    {
        this.locked = hidden;
    }


    /**
     * True while a page request is in flight.
     */
    public boolean isLoading()
    {
        return this.refreshing;
    }


    protected abstract List getEntries();


    protected abstract String buildMessage(boolean singular);


    public abstract String getTitle(boolean singular);
}
