package com.evralin.chat.persistent;

import com.evralin.events.Event;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Recipient;

import java.util.Date;

/**
 * Listener for incoming messages; sequence carries the raw sequence bytes.
 */
public interface MessageReceiver extends Event {

    void receive(Recipient recipients, Date date, SnapshotMessage snapshot,
        SessionMessage sessionMessage, byte[] sequence) throws MalformedMsisdnException;

}
