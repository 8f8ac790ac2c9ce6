/*
 * Callback contract for handing a CallEventMessage to a conversation along with its conversation
 * UUID.
 */
package com.evralin.chat.persistent;

import com.evralin.network.message.CallEventMessage;
import com.evralin.utils.QnUuid;

public interface ServiceEventCallback {

    void deliverEvent(final Conversation conversation, final QnUuid conversationUuid, final CallEventMessage message);

}
