/*
 * Builds an outgoing request from two setters and writes it as field 50 followed by field 1.
 * readFrom can parse the same two nested messages back and skips everything else. Neither field
 * has a presence flag, so writeTo always calls writeMessage for both.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * The key request for a conversation of SessionMessage version 107 (field 110): request id at field 50 and
 * the conversation id at field 1.
 */
public class HistoryInfo implements Writable {

    /**
     * Filled by setDetail before sending, or by readFrom on tag 402, which replaces any earlier
     * value.
     */
    protected Endpoint2 detail;
    protected BlobMessage conversation;

    public void setDetail(Endpoint2 detail) {
        this.detail = detail;
    }

    public void setConversation(BlobMessage conversation) {
        this.conversation = conversation;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, detail);
        // Written after detail with no check, so the caller is expected to set both before
        // writeTo.
        output.writeMessage(1, conversation);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        // tag 0 ends the message; unknown tags are skipped
        while (true) {
            int t = input.readTag();
            switch (t) {
                case 0: return;
                // The default label sits before the other cases, but a Java switch matches case
                // labels by value wherever they appear, so only tags other than 0, 402 and 10
                // reach skipField.
                default: {
                    input.skipField(t);
                    break;
                }
                // 402 = 50*8+2: nested detail.
                case 402: {
                    detail = new Endpoint2();
                    input.readMessage(detail);
                    break;
                }
                // 10 = 1*8+2: nested conversation.
                case 10: {
                    // Each tag 10 makes a new BlobMessage, so a repeated field 1 keeps only the
                    // last one.
                    conversation = new BlobMessage();
                    input.readMessage(conversation);
                    break;
                }
            }
        }
    }
}
