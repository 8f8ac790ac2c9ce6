/*
 * Conversation list that is fixed to a single session and shows no hidden entries. It picks the
 * one-or-many SMS deletion texts from the singleChat flag.
 */
package com.evralin.commons.calls;

import com.evralin.sync.QueryHandle;
import com.evralin.strings.LocalizedStrings;

public class LockScreen extends ConversationChat {

    public LockScreen(AppComponent app, QueryHandle baseFilter, ItemCache otherContext) {
        // false is passed to the ConversationChat constructor as given.
        super(app, baseFilter, otherContext, false);
    }

    public boolean isSingleSession() {
        return true;
    }

    /**
     * singleChat selects the singular text; otherwise the plural one.
     */
    protected String buildMessage(boolean singleChat) {
        return singleChat ? LocalizedStrings.getSmsDeleted() : LocalizedStrings.getSmsesDeleted();
    }

    public String getTitle(boolean singleChat) {
        return singleChat ? LocalizedStrings.getDeleteSMS() : LocalizedStrings.getDeleteSMSes();
    }

    protected boolean allowsHidden() {
        return false;
    }

}
