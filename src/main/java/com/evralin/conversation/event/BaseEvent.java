/*
 * Defines the common base for conversation events, each tied to a conversation and a timestamp.
 * Equality and hashing use only the conversation, while the sort key is the timestamp. Two
 * formatted date strings are computed on first request and cached, and setTimestamp clears them
 * through clearCache. Code that assigns timestamp directly must call clearCache itself, or the
 * cached strings will show the old time.
 */
package com.evralin.conversation.event;

import com.evralin.engine2.Describable;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.QnDateFormat;

import java.util.Date;

public abstract class BaseEvent implements Describable {

    protected ConversationId conversation;

    protected Date timestamp;

    private String formattedDate;

    private String relativeDate;

    public BaseEvent(ConversationId conversation, Date timestamp) {
        this.conversation = conversation;
        this.timestamp = timestamp;
    }

    public ConversationId getConversation() {
        return this.conversation;
    }

    /**
     * Only the conversation is compared, so two events from the same conversation at different
     * times are equal. The conversation must be non-null, or this throws NullPointerException.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof BaseEvent) {
            BaseEvent other = (BaseEvent)obj;
            result = conversation.equals(other.conversation);
        }
        return result;
    }

    public int hashCode() {
        final int PRIME = 31;
        // Worked example: a conversation hash of 5 gives 31 * 17 + 5 = 532.
        return PRIME * 17 + conversation.hashCode();
    }

    public String toString() {
        return conversation.toString();
    }

    @Override
    public Object getSortKey() {
        return this.timestamp;
    }
    
    public Date getTimestamp() {
        return this.timestamp;
    }
    
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
        // Clearing here makes the next getInitialChar or getRelativeDate call format the new
        // timestamp.
        clearCache();
    }

    @Override
    public String getInitialChar(boolean includeYear) {
        if (formattedDate == null) {
            formattedDate = QnDateFormat.getInstance().format(timestamp);
        }
        return formattedDate;
    }

    public String getRelativeDate() {
        if (relativeDate == null) {
            relativeDate = QnDateFormat.getInstance().formatTime(timestamp);
        }
        return relativeDate;
    }

    public void clearCache() {
        formattedDate = null;
        relativeDate = null;
    }
}
