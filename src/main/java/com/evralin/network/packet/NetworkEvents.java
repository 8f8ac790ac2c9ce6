/*
 * Static converters between application values and protocol message objects. Dates and
 * milliseconds become whole-second Endpoint stamps or millisecond Footer stamps. Numbers and
 * number lists become Handle and LeaveRequest, recipients become Attachment, QnUuid becomes
 * Endpoint2 and conversation ids become BlobMessage. A SnapshotMessage can also be wrapped as a
 * CallEventMessage's attachment data. The from-protocol direction rejects null input with
 * MalformedMsisdnException, and Connection builds its outgoing attachments with msisdnToProtocol.
 */
package com.evralin.network.packet;

import com.evralin.debug.assertions.Assertions;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.network.message.Attachment;
import com.evralin.network.message.BlobMessage;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.message.Endpoint;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Footer;
import com.evralin.network.message.Handle;
import com.evralin.network.message.KeyInfo;
import com.evralin.network.message.LeaveRequest;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.utils.QnUuid;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class NetworkEvents {
    public static Endpoint timestampFromDate(Date date) {
        return timestampFromMillis(date.getTime());
    }

    public static Date dateFromTimestamp(Endpoint stamp) {
        // Endpoint stamps count whole seconds; the long literal keeps the multiplication in long
        // arithmetic.
        return new Date(stamp.getTimestamp() * 1000L);
    }

    public static long millisFromTimestamp(Endpoint stamp) {
        return stamp.getTimestamp() * 1000L;
    }

    public static Endpoint timestampFromMillis(long millis) {
        Endpoint stamp = new Endpoint();
        // Integer division drops sub-second precision and truncates toward zero: 1999 ms becomes 1
        // s, which converts back to 1000 ms, and -1500 ms becomes -1 s.
        stamp.setTimestamp(millis / 1000);
        return stamp;
    }

    public static Endpoint currentTimestamp() {
        return timestampFromDate(new Date());
    }

    public static Footer bigTimestampFromDate(Date date) {
        return bigTimestampFromMillis(date.getTime());
    }

    public static Date dateFromBigTimestamp(Footer stamp) {
        // Footer stamps hold milliseconds directly, so this pair converts without loss.
        return new Date(stamp.getTimestamp());
    }

    public static Footer bigTimestampFromMillis(long millis) {
        Footer stamp = new Footer();
        stamp.setTimestamp(millis);
        return stamp;
    }

    /**
     * Parses each handle's name in list order. An empty list gives an empty Vector, and an
     * exception from any element propagates, so no partial list is returned.
     */
    public static Vector msisdnListFromProtocol(LeaveRequest msisdnList) throws MalformedMsisdnException {
        if (msisdnList == null) {
            throw new MalformedMsisdnException("protocolMsisdnList is null", null);
        }
        Vector result = new Vector();
        for (int i = 0; i < msisdnList.size(); i++) {
            result.addElement(Msisdn.parseFromProtocol(msisdnList.get(i).getName()));
        }
        return result;
    }

    /**
     * Order is kept; every element must be an Msisdn or the cast throws ClassCastException.
     */
    public static LeaveRequest msisdnListToProtocol(Vector msisdnList) {
        LeaveRequest result = new LeaveRequest();
        Enumeration elements = msisdnList.elements();
        while (elements.hasMoreElements()) {
            result.add(msisdnToProtocol((Msisdn) elements.nextElement()));
        }
        return result;
    }

    /**
     * The handle carries the number's toString text, which msisdnFromProtocol later reads back
     * through getName.
     */
    public static Handle msisdnToProtocol(Msisdn msisdn) {
        Handle result = new Handle();
        result.setName(msisdn.toString());
        return result;
    }

    /**
     * The key request for a number; the connection sets its request id when sending it.
     */
    public static KeyInfo createKeyRequest(Msisdn msisdn) {
        KeyInfo result = new KeyInfo();
        result.setHeader(msisdnToProtocol(msisdn));
        return result;
    }

    public static Msisdn msisdnFromProtocol(Handle protocolMsisdn) throws MalformedMsisdnException {
        if (protocolMsisdn == null) {
            throw new MalformedMsisdnException("protocolMsisdn is null", null);
        }
        return Msisdn.parseFromProtocol(protocolMsisdn.getName());
    }

    /**
     * Reads the number through getAddress().getMsisdn() and pairs it with the device index;
     * userDeviceIndexFromProtocol reverses this.
     */
    public static Attachment userDeviceIndexToProtocol(Recipient userDevice) {
        Attachment result = new Attachment();
        result.setRequest(msisdnToProtocol(userDevice.getAddress().getMsisdn()));
        result.setCount(userDevice.getIndex());
        return result;
    }

    /**
     * The null test covers only the outer attachment; a null inner request is rejected by
     * msisdnFromProtocol.
     */
    public static Recipient userDeviceIndexFromProtocol(Attachment protocolUserDeviceIndex) throws MalformedMsisdnException {
        if (protocolUserDeviceIndex == null) {
            throw new MalformedMsisdnException("protocolUserDeviceIndex is null", null);
        }
        return new Recipient(msisdnFromProtocol(protocolUserDeviceIndex.getRequest()), protocolUserDeviceIndex.getCount());
    }

    public static Endpoint2 uuidToProtocol(QnUuid uuid) {
        Endpoint2 result = new Endpoint2();
        result.setBytes(uuid.toByteArray());
        return result;
    }

    /**
     * Length and format checks on the bytes are left to QnUuid.fromBytesChecked.
     */
    public static QnUuid uuidFromProtocol(Endpoint2 protocolUuid) throws MalformedMsisdnException {
        if (protocolUuid == null) {
            throw new MalformedMsisdnException("uuid is null", null);
        }
        return QnUuid.fromBytesChecked(protocolUuid.getBytes());
    }

    public static BlobMessage conversationIdToProtocol(ConversationId convId) {
        BlobMessage result = new BlobMessage();
        result.setData(convId.toByteArray());
        return result;
    }

    public static ConversationId conversationIdFromProtocol(BlobMessage protocolConversationId) throws MalformedMsisdnException {
        if (protocolConversationId == null) {
            throw new MalformedMsisdnException("protocolConversationId is null", null);
        }
        return ConversationId.fromBytes(protocolConversationId.getData());
    }

    /**
     * Returns null when the event has no attachment data. Otherwise the bytes must parse as a
     * SessionMessage of version 116, the value attachMessage writes, or the assertion fails.
     */
    public static SnapshotMessage extractMessage(CallEventMessage message) {
        byte[] data = message.getAttachmentData();
        if (data == null) {
            return null;
        }
        SessionMessage wrap = SessionMessage.parseFrom(data);
        Assertions.assertTrue(wrap.getVersion() == 116);
        return wrap.getSnapshotMessage();
    }

    /**
     * Replaces the event's attachment bytes with a version-116 SessionMessage wrapping the
     * snapshot.
     */
    public static void attachMessage(CallEventMessage event, SnapshotMessage message) {
        SessionMessage wrap = new SessionMessage();
        wrap.setVersion(116);
        wrap.setSnapshotMessage(message);
        event.setAttachmentData(wrap.toByteArray());
    }

    /**
     * Null when there is no attachment; otherwise the chunk inside the snapshot's detail.
     */
    public static byte[] extractPayloadBytes(CallEventMessage message) {
        SnapshotMessage wrap = extractMessage(message);
        return wrap != null ? wrap.getDetail().getChunk() : null;
    }

    /**
     * The event must already carry attachment data, since extractMessage returns null otherwise.
     * The existing snapshot is decoded and its detail chunk is replaced with the serialized
     * payload. It is then attached again, so the snapshot's other fields are kept.
     */
    public static void attachPayload(CallEventMessage message, Writable payload) {
        SnapshotMessage wrap = extractMessage(message);
        wrap.getDetail().setChunk(Serializer.toBytes(payload));
        attachMessage(message, wrap);
    }
}
