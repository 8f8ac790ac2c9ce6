/*
 * Serializes a context, an optional active flag, a Handle payload and an optional label under
 * fields 50, 51, 1 and 2. Setters prepare context, payload and label for writeTo, and readFrom
 * restores all of them. Payload is always written, while the label goes out only after setLabel or
 * a decoded field 2.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LabeledPayloadMessage implements Writable {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected Handle payload;
    protected boolean hasLabel;
    protected String label;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    /**
     * No has-flag goes with the payload. Whatever reference is held, null included, is passed to
     * writeMessage.
     */
    public void setPayload(Handle payload) {
        this.payload = payload;
    }

    public void setLabel(String label) {
        this.label = label;
        this.hasLabel = true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        output.writeMessage(50, this.context);
        if (this.hasActive) {
            output.writeBool(51, this.active);
        }
        // Payload precedes label in the output, though readFrom accepts either order since it
        // dispatches per tag.
        output.writeMessage(1, this.payload);
        if (this.hasLabel) {
            output.writeString(2, this.label);
        }
    }

    @Override
    public final void readFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return;
                case 10:
                    this.payload = new Handle();
                    input.readMessage(this.payload);
                    break;
                // 18 = 2 × 8 + 2: field 2 as a length-delimited value, read here as a string. Tag
                // 10 is field 1 as an embedded Handle.
                case 18:
                    this.label = input.readString();
                    this.hasLabel = true;
                    break;
                case 402:
                    this.context = new Endpoint2();
                    input.readMessage(this.context);
                    break;
                case 408:
                    this.active = input.readBool();
                    this.hasActive = true;
                    break;
                default:
                    input.skipField(tag);
                    break;
            }
        }
    }

}
