package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

public class LabeledPayloadMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected Handle payload;
    protected boolean hasLabel;
    protected String label;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    public void setPayload(Handle payload) {
        this.payload = payload;
    }

    public void setLabel(String label) {
        this.label = label;
        this.hasLabel = true;
    }

    /**
     * Payload, like context, is written with no presence check, while label needs hasLabel.
     * setLabel sets that flag even when given null.
     */
    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        output.a(1, this.payload);
        if (this.hasLabel) {
            output.e(2, this.label);
        }
    }

    /**
     * Tag 10 is field 1 (1*8+2) and 18 is field 2 (2*8+2), matching the payload and label writes.
     * Each tag 10 builds a new Handle, so only the last payload read is kept.
     */
    @Override
    public final void a(a_2 input) throws IOException {
        while (true) {
            int tag = input.kf();
            switch (tag) {
                case 0:
                    return;
                case 10:
                    this.payload = new Handle();
                    input.a(this.payload);
                    break;
                case 18:
                    this.label = input.readString();
                    this.hasLabel = true;
                    break;
                case 402:
                    this.context = new Endpoint2();
                    input.a(this.context);
                    break;
                case 408:
                    this.active = input.ke();
                    this.hasActive = true;
                    break;
                default:
                    input.cJ(tag);
                    break;
            }
        }
    }

}
