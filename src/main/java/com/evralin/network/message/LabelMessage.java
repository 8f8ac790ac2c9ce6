package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

/**
 * Has getters only, so label and active are marked present solely by reading.
 */
public class LabelMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasLabel;
    protected String label;

    public Endpoint2 getContext() {
        return this.context;
    }

    public boolean getActive() {
        return this.active;
    }

    /**
     * Null unless tag 10 was read.
     */
    public String getLabel() {
        return this.label;
    }

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        if (this.hasLabel) {
            output.e(1, this.label);
        }
    }

    /**
     * Tag 10 = 1*8+2 is field 1, the label. Reading keeps values already in the instance when
     * their tags are missing.
     */
    @Override
    public final void a(a_2 input) throws IOException {
        while (true) {
            int tag = input.kf();
            switch (tag) {
                case 0:
                    return;
                case 10:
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
