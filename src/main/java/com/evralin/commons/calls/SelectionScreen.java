package com.evralin.commons.calls;

import com.evralin.model.filter.Filter;
import com.evralin.model.filter.Payload;
import com.evralin.model.history.CallRecord;
import com.evralin.model.history.HistoryEntry;
import com.evralin.model.history.HistoryItem;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.List;

public class SelectionScreen extends AbstractCallList {

    private NotificationSink listener;

    public SelectionScreen(AppComponent app, Filter filter) {
        super(app, filter, 1, app.getHandler(1));
        listener = app.getNotificationService();
    }

    public void onEnter() {
        super.onEnter();
        // The idle notification state is shown each time this screen is entered.
        listener.showIdle();
    }

    protected List getEntries() {
        return entries;
    }

    public void onEntry(HistoryEntry cl, boolean removed) {
        // Throws ClassCastException for any entry that is not a CallRecord.
        CallRecord entry = (CallRecord) cl;
        // Base handling runs first; a missed-call notice follows only for entries rejected by and
        // visible to the local address.
        super.onEntry(entry, removed);
        // Notification for missed calls
        if (entry.wasRejectedBy(dispatcher.getLocalAddress()) && entry.isVisibleTo(dispatcher.getLocalAddress())) {
            listener.showMissedCall(entry.getConversation(), getCallInfo(entry).getDisplayName(), entry.getTimestamp());
        }
    }

    public void reset() {
        super.reset();
        // Pending updates are dropped only after the base reset has finished.
        callSource.getUpdateQueue().clear();
    }

    protected String buildMessage(boolean singleChat) {
        return singleChat ? LocalizedStrings.getCallDeleted() : LocalizedStrings.getCallsDeleted();
    }

    public String getTitle(boolean singleChat) {
        return singleChat ? LocalizedStrings.getDeleteCall() : LocalizedStrings.getDeleteCalls();
    }

    protected void markChanged(HistoryItem entry) {
        super.markChanged(entry);
        HistoryEntry call = (HistoryEntry) entry;
        // The changed entry's payload is queued for reload after the base class marks it.
        callSource.getLoadQueue().queueObjectLoad(new Payload[]{call.getPayload()});
    }

    protected String getDialogTitle() {
        return LocalizedStrings.getSureToDeleteCallHistory();
    }
}
