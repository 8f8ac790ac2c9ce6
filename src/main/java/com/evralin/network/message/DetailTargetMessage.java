package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

/**
 * Carries a LinkMessage detail (field 1) and an Endpoint2 target (field 2). Both are passed on
 * every write and neither has a has-field.
 */
public class DetailTargetMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected LinkMessage detail;
    protected Endpoint2 target;

    /**
     * Null until tag 402 is read. The getters here only expose what reading filled in.
     */
    public Endpoint2 getContext() {
        return this.context;
    }

    public boolean getActive() {
        return this.active;
    }

    public LinkMessage getDetail() {
        return this.detail;
    }

    public Endpoint2 getTarget() {
        return this.target;
    }

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        output.a(1, this.detail);
        output.a(2, this.target);
    }

    /**
     * 10 = 1*8+2 builds a new LinkMessage and 18 = 2*8+2 a new Endpoint2 for the target. A
     * repeated tag keeps only the last value.
     */
    @Override
    public final void a(a_2 input) throws IOException {
        while (true) {
            int tag = input.kf();
            switch (tag) {
                case 0:
                    return;
                case 10:
                    this.detail = new LinkMessage();
                    input.a(this.detail);
                    break;
                case 18:
                    this.target = new Endpoint2();
                    input.a(this.target);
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
