/*
 * Item cache that picks, for each call session, the handler stored under the chat index fixed at
 * construction. Selecting a UUID has no effect.
 */
package com.evralin.commons.calls;

import com.evralin.utils.QnUuid;

public class ChatHistorySource extends ItemCache {
    
    private int chatIndex;
    
    /** Creates a new instance of ChatHistorySource */
    public ChatHistorySource(AppComponent app, int chatIndex) {
        super(app);
        this.chatIndex = chatIndex;
    }

    @Override
    protected Dismissable handlerFor(CallSession session) {
        return session.getHandler(chatIndex);
    }

    @Override
    public void onUuidSelected(QnUuid uid) {
    }
}
