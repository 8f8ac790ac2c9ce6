package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

/**
 * Holds only a context and an active value. Every other tag in the input goes to the default
 * branch.
 */
public class ContextMessage2 implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;

    public Endpoint2 getContext() {
        return this.context;
    }

    /**
     * False both when a tag 408 carried false and when no 408 was read.
     */
    public boolean getActive() {
        return this.active;
    }

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
    }

    /**
     * 402 = 50*8+2 and 408 = 51*8+0 match the field numbers written above.
     */
    @Override
    public final void a(a_2 input) throws IOException {
        while (true) {
            int tag = input.kf();
            switch (tag) {
                case 0:
                    return;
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
