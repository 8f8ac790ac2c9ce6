/*
 * Call history list that adds notifications and deletion queueing to AbstractCallList. Each saved
 * record may raise a missed-call notification, and marking the list for update also shows the idle
 * notification. Changed entries have their stored payload queued on the call source, and reset
 * clears the pending update queue.
 */
package com.evralin.commons.calls;

import com.evralin.sync.QueryHandle;
import com.evralin.sync.StoredItem;
import com.evralin.conversation.event.BaseEvent;
import com.evralin.conversation.event.CallRecordEvent;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.List;

public class SelectionScreen extends AbstractCallList {

    /**
     * Notification service taken from the app at construction.
     */
    private NotificationSink listener;

    public SelectionScreen(AppComponent app, QueryHandle filter) {
        super(app, filter, 1, app.getHandler(1));
        listener = app.getNotificationService();
    }

    public void markPendingUpdate() {
        // The base marking runs before the idle notification is shown.
        super.markPendingUpdate();
        listener.showIdle();
    }

    protected List getEntries() {
        return entries;
    }

    public void onRecordSaved(CallRecordSink cl, boolean removed) {
        // Throws ClassCastException for any entry that is not a CallRecordEvent.
        CallRecordEvent entry = (CallRecordEvent) cl;
        // The base class handles the record before the notification check.
        super.onRecordSaved(entry, removed);
        // Notification for missed calls
        if (entry.wasRejectedBy(dispatcher.getOwnAddress()) && entry.isVisibleTo(dispatcher.getOwnAddress())) {
            listener.showMissedCall(entry.getConversation(), getCallInfo(entry).getDisplayName(), entry.getTimestamp());
        }
    }

    public void reset() {
        super.reset();
        // Cleared after the base reset so no queued updates survive it.
        callSource.getUpdateQueue().clear();
    }

    protected String buildMessage(boolean singleChat) {
        return singleChat ? LocalizedStrings.getCallDeleted() : LocalizedStrings.getCallsDeleted();
    }

    public String getTitle(boolean singleChat) {
        return singleChat ? LocalizedStrings.getDeleteCall() : LocalizedStrings.getDeleteCalls();
    }

    protected void markChanged(BaseEvent entry) {
        super.markChanged(entry);
        // Every entry passed here must be a CallRecordSink or the cast fails.
        CallRecordSink call = (CallRecordSink) entry;
        // The entry's payload is queued for deletion after the base class marks it.
        callSource.getLoadQueue().enqueueObjects(new StoredItem[]{call.getPayload()});
    }

    protected String getDialogTitle() {
        return LocalizedStrings.getSureToDeleteCallHistory();
    }
}
