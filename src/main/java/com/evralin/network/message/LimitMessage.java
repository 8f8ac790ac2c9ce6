package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

public class LimitMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasLimit;
    /**
     * This stays 100 until a read or a set, but it is written only when hasLimit is true, so an
     * unset 100 is never sent.
     */
    protected int limit = 100;

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        if (this.hasLimit) {
            output.q(1, this.limit);
        }
    }

    /**
     * Reading does not clear earlier values, so a field missing from the input keeps what the
     * instance already held. A repeated tag 402 replaces context with a new Endpoint2.
     */
    @Override
    public final void a(a_2 input) throws IOException {
        while (true) {
            int tag = input.kf();
            switch (tag) {
                case 0:
                    return;
                case 8:
                    this.limit = input.kd();
                    this.hasLimit = true;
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
