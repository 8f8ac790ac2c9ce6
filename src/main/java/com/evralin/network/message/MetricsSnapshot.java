/*
 * Holds an Endpoint2 at field 50, an optional flag at 51, three strings at fields 1 to 3 and an
 * optional urgent flag at 4. It has setters for everything except reliable, so it can be built
 * locally and sent with writeTo as well as decoded by readFrom. writeTo keeps the order 50, 51, 1,
 * 2, 3, 4.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The sub-message at field 38 of SessionMessage (version 35), read into a MailMessage.
 * Field 50 carries the message uuid and field 51 its flag, as in the other sub-messages; the
 * rest follow in order.
 */
public class MetricsSnapshot implements Writable {
    protected Endpoint2 destination;
    protected boolean reliable;
    /**
     * Only readFrom sets this, so a locally built instance never writes field 51.
     */
    protected boolean hasReliable;
    /**
     * A plain string field; inside readFrom a local variable with the same name shadows it, which
     * is why the field is reached through this there.
     */
    protected String tag;
    protected String subject;
    protected String body;
    protected boolean urgent;
    protected boolean hasUrgent;

    public Endpoint2 getDestination() {
        return this.destination;
    }

    public void setDestination(Endpoint2 destination) {
        this.destination = destination;
    }

    public boolean getReliable() {
        return this.reliable;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean getUrgent() {
        return this.urgent;
    }

    /**
     * Raises hasUrgent even for false, so setUrgent(false) puts an explicit false on the wire at
     * field 4.
     */
    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
        this.hasUrgent = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.destination);
        if (this.hasReliable) {
            output.writeBool(51, this.reliable);
        }
        // The three strings have no presence flags and are written every time, whether set or not.
        output.writeString(1, this.tag);
        output.writeString(2, this.subject);
        output.writeString(3, this.body);
        if (this.hasUrgent) {
            output.writeBool(4, this.urgent);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 402:
                    this.destination = new Endpoint2();
                    input.readMessage(this.destination);
                    break;
                case 408:
                    this.reliable = input.readBool();
                    this.hasReliable = true;
                    break;
                case 10:
                    this.tag = input.readString();
                    break;
                case 18:
                    this.subject = input.readString();
                    break;
                case 26:
                    this.body = input.readString();
                    break;
                // 32 = 4*8+0: urgent as a varint boolean; the tags 10, 18 and 26 above are fields
                // 1 to 3 as strings.
                case 32:
                    this.urgent = input.readBool();
                    this.hasUrgent = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }
}
