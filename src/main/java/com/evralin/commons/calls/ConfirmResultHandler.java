/*
 * Result handler for the delete-history confirmation that ConversationChat queues. A true toggle
 * state marks the message changed and, when leaving was offered, asks the chat to leave the
 * group's conversation or hold it for later.
 */
package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;
import com.evralin.conversation.event.BaseEvent;
import com.evralin.conversation.event.EventGroup;

class ConfirmResultHandler extends CommandListener {

    private final BaseEvent message;
    private final boolean removeAfter;
    private final ConversationChat chat;
    private final EventGroup event;
    
    ConfirmResultHandler(ConversationChat chat, BaseEvent message, boolean removeAfter, EventGroup event) {
        this.chat = chat;
        this.message = message;
        this.removeAfter = removeAfter;
        this.event = event;
    }
    
    @Override
    public void onToggle(boolean toggleState) {
        // Only a true toggle state has any effect; any other result leaves the chat untouched.
        if (toggleState) {
            chat.markChanged(message);
            if (removeAfter) {
                ConversationChat.holdAfterConfirm(chat, event);
            }
        }
    }
}
