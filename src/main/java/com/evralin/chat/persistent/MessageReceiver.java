/*
 * Event source that takes in a received message: the sender, a date, snapshot and session messages
 * and sequence bytes. receive declares MalformedMsisdnException.
 */
package com.evralin.chat.persistent;

import com.evralin.events.EventSource3;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Recipient;

import java.util.Date;

public interface MessageReceiver extends EventSource3 {

    void receive(Recipient recipients, Date date, SnapshotMessage snapshot,
        SessionMessage sessionMessage, byte[] sequence) throws MalformedMsisdnException;

}
