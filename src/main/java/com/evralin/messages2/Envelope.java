/*
 * Outer wire message: an optional version number and up to nine bodies in fields 2 to 10, each a
 * nested Writable. parseFrom builds an Envelope from bytes through Serializer and readFrom, and
 * toByteArray runs writeTo through Serializer. The receiver reads version to know which getter to
 * use. writeTo passes every body field to writeMessage, not only the one the version names.
 */
package com.evralin.messages2;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Outer message of the protocol connection. The version names the body it carries; each body has field number version + 1.
 */
public class Envelope implements Writable {
    protected int version;
    /**
     * Tells an absent version from an explicit 0; setVersion(0) still writes field 1.
     */
    protected boolean hasVersion;
    protected Receipt receipt;
    protected Toggle toggle;
    protected Summary summary;
    protected Ticket ticket;
    protected Document document;
    protected Header header;
    protected Record record;
    protected Token token;
    protected Quota quota;

    public int getVersion() {
        return version;
    }

    public void setVersion(int value) {
        version = value;
        hasVersion = true;
    }

    public void setReceipt(Receipt value) {
        receipt = value;
    }

    public Toggle getToggle() {
        return toggle;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setTicket(Ticket value) {
        ticket = value;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document value) {
        document = value;
    }

    public Header getHeader() {
        return header;
    }

    public void setRecord(Record value) {
        record = value;
    }

    public void setToken(Token value) {
        token = value;
    }

    public Quota getQuota() {
        return quota;
    }

    @Override
    public final void writeTo(CodedOutputStream out) throws IOException {
        // The version goes first as field 1, a varint, and the bodies follow in field order.
        if (hasVersion) {
            out.writeInt32(1, version);
        }
        out.writeMessage(2, receipt);
        out.writeMessage(3, toggle);
        out.writeMessage(4, summary);
        out.writeMessage(5, ticket);
        out.writeMessage(6, document);
        out.writeMessage(7, header);
        out.writeMessage(8, record);
        out.writeMessage(9, token);
        out.writeMessage(10, quota);
    }

    @Override
    public final void readFrom(CodedInputStream in) throws IOException {
        for (;;) {
            int tag = in.readTag();
            // For version 5 the Document is field 6, so its tag is 6 << 3 | 2 = 50; the version
            // itself has tag 1 << 3 | 0 = 8. Tag 0 ends the loop, and unknown tags are skipped.
            switch (tag) {
            case 0:
                return;
            case 8:
                version = in.readInt32();
                hasVersion = true;
                break;
            case 18:
                receipt = new Receipt();
                in.readMessage(receipt);
                break;
            case 26:
                toggle = new Toggle();
                in.readMessage(toggle);
                break;
            case 34:
                summary = new Summary();
                in.readMessage(summary);
                break;
            case 42:
                ticket = new Ticket();
                in.readMessage(ticket);
                break;
            case 50:
                // Each body case builds a new object, so if a body field appears twice the later
                // one wins.
                document = new Document();
                in.readMessage(document);
                break;
            case 58:
                header = new Header();
                in.readMessage(header);
                break;
            case 66:
                record = new Record();
                in.readMessage(record);
                break;
            case 74:
                token = new Token();
                in.readMessage(token);
                break;
            case 82:
                quota = new Quota();
                in.readMessage(quota);
                break;
            default:
                in.skipField(tag);
                break;
            }
        }
    }

    /**
     * Declares no IOException, so read errors from readFrom never reach the caller as a checked
     * exception.
     */
    public static Envelope parseFrom(byte[] buffer) {
        Envelope envelope = new Envelope();
        Serializer.parseFrom(buffer, envelope);
        return envelope;
    }

    /**
     * Produces the bytes for exactly the fields that writeTo emits.
     */
    public byte[] toByteArray() {
        return Serializer.toBytes(this);
    }
}
