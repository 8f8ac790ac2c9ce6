/*
 * History list bound to one call session and an index, which it can dismiss. Its overrides first
 * run the base handling and then queue work on the call source's load queue: a load or an add-all
 * for the session's call info with the current params, or the changed event's payload. A single
 * saved group is passed on as a one-element array.
 */
package com.evralin.commons.calls;

import com.evralin.sync.QueryHandle;
import com.evralin.sync.StoredItem;
import com.evralin.conversation.event.BaseEvent;
import com.evralin.conversation.event.EventGroup;
import com.evralin.conversation.event.CallRecordSink;

public abstract class SlotBaseScreen extends HistoryListBase implements Dismissable {

    /**
     * Session whose entries this screen shows; fixed at construction.
     */
    protected final CallSession entry;
    protected final int index;

    public SlotBaseScreen(AppComponent app, QueryHandle baseFilter, int appId, CallSession entry, int index) {
        super(app, baseFilter, appId);
        this.entry = entry;
        this.index = index;
    }

    public CallSession getEntry() {
        return entry;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Requests this session's entries of the screen params for archiving; markPending requests
     * their deletion with the same params.
     */
    public void markPendingUpdate() {
        super.markPendingUpdate();
        // Enqueued after the base update so it uses the same call info and current params.
        callSource.getLoadQueue().enqueueLoad(entry.getCallInfo(), callSource.getParams());
    }

    public void onEventChanged(BaseEvent cl) {
        super.onEventChanged(cl);
        // The cast requires every changed event to be a CallRecordSink.
        CallRecordSink call = (CallRecordSink) cl;
        // The entry's payload is queued for deletion after the base handling.
        callSource.getLoadQueue().enqueueObjects(new StoredItem[]{call.getPayload()});
    }

	protected void markPending() {
		super.markPending();
		// Same call info and params as markPendingUpdate, but it enqueues an add-all.
		callSource.getLoadQueue().enqueueAddAll(entry.getCallInfo(), callSource.getParams());
	}

    public void onEventSaved(EventGroup model) {
        // Wraps one group so the array handler deals with both cases.
        onEventsSaved(new EventGroup[]{model});
    }
}
