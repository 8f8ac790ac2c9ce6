/*
 * Event source for a room connection. It applies a CallRecordSink update or a uuid-tagged
 * CallEventMessage, and can report or end the connection; applyEvent declares
 * MalformedMsisdnException.
 */
package com.evralin.chat.persistent;

import com.evralin.events.EventSource;
import com.evralin.network.message.CallEventMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.utils.QnUuid;

public interface RoomSession extends EventSource {

    void applyUpdate(CallRecordSink crs);

    void applyEvent(QnUuid uuid, CallEventMessage joinedMessage) throws MalformedMsisdnException;

    void disconnect();

    boolean isConnected();

}
