/*
 * Translates between serialized Envelope packets and Message events. Inbound, dispatch parses a
 * packet and picks a submessage by the envelope version; the matching receive method builds a
 * Message subclass, calls onReceived and then onMessage. Outbound, each send method fills a
 * submessage with a null payload, wraps it in an Envelope stamped with its own version, calls
 * onSent and passes the serialized bytes to onRawPacket. Subclasses decide where events and bytes
 * go by implementing the two abstract methods.
 */
package com.evralin.protocol;

import com.evralin.events.EventSender;
import com.evralin.messages2.Document;
import com.evralin.messages2.Envelope;
import com.evralin.messages2.Header;
import com.evralin.messages2.Payload;
import com.evralin.messages2.Quota;
import com.evralin.messages2.Receipt;
import com.evralin.messages2.Record;
import com.evralin.messages2.Summary;
import com.evralin.messages2.Ticket;
import com.evralin.messages2.Toggle;
import com.evralin.messages2.Token;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;
import com.talvora.stream.Writable;

public abstract class ProtocolHandler extends EventSender {

    public void dispatch(byte[] packet) {
        Envelope outer = Envelope.parseFrom(packet);
        // Versions 2, 3, 5, 6 and 9 each select one submessage getter. Any other version,
        // including 1, 4, 7 and 8 written by the send methods, matches no case, and the packet
        // produces no callback.
        switch (outer.getVersion()) {
            case 2:
                receiveProbe(outer.getToggle());
                break;
            case 3:
                receiveReport(outer.getSummary());
                break;
            case 6:
                receiveAck(outer.getHeader());
                break;
            case 9:
                receiveError(outer.getQuota());
                break;
            case 5:
                receiveData(outer.getDocument());
                break;
        }

    }

    public static final int[] handledCodes = new int[]{99};

    /**
     * Both hooks are empty here. They receive the protocol submessage with its envelope version,
     * for example a Summary with 3.
     */
    protected void onSent(Writable message, int version) {}

    protected void onReceived(Writable message, int version) {}

    public void receiveProbe(Toggle message) {
        // A null submessage produces no event and no hook call.
        if (message != null) {
            Payload p1 = message.getPayload();
            QnUuid uuid = null;
            if (p1 != null) {
                try {
                    // If the payload content fails the checked parse, the exception is swallowed
                    // and uuid stays null, so the message is still delivered without an
                    // identifier.
                    uuid = QnUuid.fromBytesChecked(p1.getContent());
                } catch (MalformedMsisdnException e) {}
            }
            ProbeMessage event = new ProbeMessage(uuid);
            event.setReliable(message.getUrgent());
            event.setResponse(message.getEnabled());
            event.setHeader(p1);
            // onReceived runs before onMessage, so an override sees the raw submessage before
            // listeners get the event.
            onReceived(message, 2);
            onMessage(event);
        }
    }

    public void receiveReport(Summary message) {
        if (message != null) {
            Payload p1 = message.getPayload();
            QnUuid uuid = null;
            if (p1 != null) {
                try {
                    uuid = QnUuid.fromBytesChecked(p1.getContent());
                } catch (MalformedMsisdnException e) {}
            }
            ReportMessage event = new ReportMessage(uuid);
            event.setReliable(message.getUrgent());
            event.setLabel(message.getLabel());
            event.setPriority(message.getLevel());
            // The Summary's total becomes the offset, its errors count becomes the length and its
            // level becomes the priority.
            event.setOffset(message.getTotal());
            event.setLength(message.getErrors());
            event.setHeader(p1);
            onReceived(message, 3);
            onMessage(event);
        }
    }

    public void receiveData(Document message) {
        if (message != null) {
            Payload p1 = message.getPayload();
            QnUuid uuid = null;
            if (p1 != null) {
                try {
                    uuid = QnUuid.fromBytesChecked(p1.getContent());
                } catch (MalformedMsisdnException e) {}
            }
            DataMessage event = new DataMessage(uuid);
            event.setReliable(message.getUrgent());
            event.setLabel(message.getLabel());
            // The Document's stamp becomes the timestamp and its level becomes the priority; the
            // other fields keep their names.
            event.setTimestamp(message.getStamp());
            event.setCount(message.getCount());
            event.setPriority(message.getLevel());
            event.setPayload(message.getData());
            event.setHeader(p1);
            onReceived(message, 5);
            onMessage(event);
        }
    }

    public void receiveAck(Header message) {
        if (message != null) {
            Payload p1 = message.getPayload();
            QnUuid uuid = null;
            if (p1 != null) {
                try {
                    uuid = QnUuid.fromBytesChecked(p1.getContent());
                } catch (MalformedMsisdnException e) {}
            }
            AckMessage event = new AckMessage(uuid);
            event.setReliable(message.getUrgent());
            event.setLabel(message.getLabel());
            event.setCount(message.getCount());
            event.setHeader(p1);
            onReceived(message, 6);
            onMessage(event);
        }
    }

    public void receiveError(Quota message) {
        if (message != null) {
            Payload p1 = message.getPayload();
            QnUuid uuid = null;
            if (p1 != null) {
                try {
                    uuid = QnUuid.fromBytesChecked(p1.getContent());
                } catch (MalformedMsisdnException e) {}
            }
            ErrorMessage event = new ErrorMessage(uuid);
            event.setReliable(message.getUrgent());
            event.setLabel(message.getLabel());
            // The Quota's limit is reported as the error code.
            event.setCode(message.getLimit());
            event.setHeader(p1);
            onReceived(message, 9);
            onMessage(event);
        }
    }

    /**
     * Each send method takes the same steps: build the submessage with a null payload, stamp the
     * envelope with a fixed version (1 here), call onSent, then serialize and pass the bytes to
     * onRawPacket at level 3 with a null sender.
     */
    public void sendCode(int rank) {
        Receipt message = new Receipt();
        message.setRank(rank);
        message.setPayload(null);

        Envelope packet = new Envelope();
        packet.setVersion(1);
        packet.setReceipt(message);

        onSent(message, 1);
        onRawPacket(packet.toByteArray(), 3, null);
    }

    public void sendNamedValue(String label, long stamp) {
        Ticket message = new Ticket();
        message.setLabel(label);
        message.setStamp(stamp);
        message.setPayload(null);

        Envelope packet = new Envelope();
        packet.setVersion(4);
        packet.setTicket(message);

        onSent(message, 4);
        onRawPacket(packet.toByteArray(), 3, null);
    }

    public void sendData(String label, long stamp, int count, int priority, byte[] data) {
        Document message = new Document();
        message.setLabel(label);
        message.setStamp(stamp);
        message.setCount(count);
        message.setLevel(priority);
        message.setData(data);
        message.setPayload(null);

        Envelope packet = new Envelope();
        // Version 5 is also the case that dispatch routes to receiveData, so a packet built here
        // decodes back into a DataMessage.
        packet.setVersion(5);
        packet.setDocument(message);

        onSent(message, 5);
        onRawPacket(packet.toByteArray(), 3, null);
    }

    public void sendChecked(String label, long stamp, int count) {
        Record message = new Record();
        message.setLabel(label);
        message.setStamp(stamp);
        message.setCount(count);
        message.setPayload(null);

        Envelope packet = new Envelope();
        packet.setVersion(7);
        packet.setRecord(message);

        onSent(message, 7);
        onRawPacket(packet.toByteArray(), 3, null);
    }

    public void sendRemove(String label, long stamp) {
        Token message = new Token();
        message.setLabel(label);
        message.setStamp(stamp);
        message.setPayload(null);

        Envelope packet = new Envelope();
        packet.setVersion(8);
        packet.setToken(message);

        onSent(message, 8);
        onRawPacket(packet.toByteArray(), 3, null);
    }

    /**
     * Receives each decoded event, after onReceived has run.
     */
    protected abstract void onMessage(Message messageEvent);

    /**
     * Receives each serialized outgoing envelope; the send methods here always pass level 3 and a
     * null sender.
     */
    protected abstract void onRawPacket(byte[] packet, int lvl, QnUuid sender);
}
