package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

public class NameMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasName;
    protected String name;

    public Endpoint2 getContext() {
        return this.context;
    }

    /**
     * Returns false when no tag 408 was read. hasActive is not exposed, so callers cannot tell
     * absent from false.
     */
    public boolean getActive() {
        return this.active;
    }

    /**
     * Null when tag 10 never arrived.
     */
    public String getName() {
        return this.name;
    }

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        if (this.hasName) {
            output.e(1, this.name);
        }
    }

    /**
     * Tag 10 = 1*8+2 is the name written as field 1. Only tag 0 returns.
     */
    @Override
    public final void a(a_2 input) throws IOException {
        while (true) {
            int tag = input.kf();
            switch (tag) {
                case 0:
                    return;
                case 10:
                    this.name = input.readString();
                    this.hasName = true;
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
