/*
 * Update is filled by readFrom: a Handle (field 1), three optional strings subject, body and note
 * (fields 2 to 4), and a target Endpoint (field 5), alongside the endpoint and flag. Getters
 * expose all of them. The strings carry presence flags. The nested messages do not, and writeTo
 * writes handle, target and endpoint without checking them. A getter returns null for any string
 * or nested field that was never read.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Update implements Writable {
    protected Endpoint endpoint;
    protected boolean hasFlag;
    protected boolean flag;
    protected Handle handle;
    protected boolean hasSubject;
    protected String subject;
    protected boolean hasBody;
    protected String body;
    protected boolean hasNote;
    protected String note;
    protected Endpoint target;

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public boolean isFlag() {
        return flag;
    }

    public Handle getHandle() {
        return handle;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getNote() {
        return note;
    }

    public Endpoint getTarget() {
        return target;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        output.writeMessage(50, endpoint);

        if (hasFlag)
            output.writeBool(51, flag);

        // The nested fields 1 and 5 are interleaved with the strings so that the output stays in
        // field-number order after 50 and 51.
        output.writeMessage(1, handle);

        if (hasSubject)
            output.writeString(2, subject);

        if (hasBody)
            output.writeString(3, body);

        if (hasNote)
            output.writeString(4, note);

        output.writeMessage(5, target);
    }

    @Override
    public final void readFrom(CodedInputStream input)
            throws java.io.IOException {
        int tag;

        for (;;) {
            // tag = field number << 3 | wire type
            tag = input.readTag();

            switch (tag) {
            case 0:
                return;

            // Each nested tag builds a new object, so a repeated tag replaces the earlier one
            // rather than merging into it.
            case 402:
                endpoint = new Endpoint();
                input.readMessage(endpoint);
                break;

            case 408:
                flag = input.readBool();
                hasFlag = true;
                break;

            // 10 is field 1 as a nested Handle. 18, 26 and 34 are fields 2 to 4 as strings. 42 is
            // field 5 as a nested Endpoint.
            case 10:
                handle = new Handle();
                input.readMessage(handle);
                break;

            case 18:
                subject = input.readString();
                hasSubject = true;
                break;

            case 26:
                body = input.readString();
                hasBody = true;
                break;

            case 34:
                note = input.readString();
                hasNote = true;
                break;

            case 42:
                target = new Endpoint();
                input.readMessage(target);
                break;

            default:
                input.skipField(tag);
                break;
            }
        }
    }
}
