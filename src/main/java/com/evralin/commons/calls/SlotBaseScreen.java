package com.evralin.commons.calls;

import com.evralin.model.filter.Filter;
import com.evralin.model.filter.Payload;
import com.evralin.model.history.EntryModel;
import com.evralin.model.history.HistoryEntry;
import com.evralin.model.history.HistoryItem;

public abstract class SlotBaseScreen extends HistoryListBase implements Dismissable {

    protected final CallSession entry;
    protected final int index;

    public SlotBaseScreen(AppComponent app, Filter baseFilter, int appId, CallSession entry, int index) {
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
     * Loads this session's data with the screen params; onLeave stores it back with the same
     * params.
     */
    public void onEnter() {
        super.onEnter();
        callSource.getLoadQueue().queueLoad(entry.getCallInfo(), getParams());
    }

    public void onCallEnded(HistoryItem cl) {
        super.onCallEnded(cl);
        HistoryEntry call = (HistoryEntry) cl;
        // The ended call's payload is queued for reload after the base handling.
        callSource.getLoadQueue().queueObjectLoad(new Payload[]{call.getPayload()});
    }

	protected void onLeave() {
		super.onLeave();
		callSource.getLoadQueue().queueStore(entry.getCallInfo(), getParams());
	}

    public void updateEntry(EntryModel model) {
        // Replaces the whole entry list with this single model.
        setEntries(new EntryModel[]{model});
    }
}
