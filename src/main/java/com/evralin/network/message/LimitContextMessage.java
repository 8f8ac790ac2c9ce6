package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

public class LimitContextMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasLimit;
    /**
     * A missing tag 8 leaves 100, so getLimit returns 100 while hasLimit stays false and nothing
     * is written back.
     */
    protected int limit = 100;

    public Endpoint2 getContext() {
        return this.context;
    }

    public boolean getActive() {
        return this.active;
    }

    /**
     * A received 100 cannot be told apart from the default.
     */
    public int getLimit() {
        return this.limit;
    }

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
     * Tag 8 = 1*8+0 is field 1. Only tag 0 returns.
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
