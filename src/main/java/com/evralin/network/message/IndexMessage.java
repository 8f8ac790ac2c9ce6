package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

public class IndexMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasIndex;
    /**
     * This defaults to 0, unlike the count-style fields that default to 100. It is written only
     * when hasIndex is set.
     */
    protected int index;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    /**
     * This marks index present, so setIndex(0) is still written.
     */
    public void setIndex(int index) {
        this.index = index;
        this.hasIndex = true;
    }

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        if (this.hasIndex) {
            output.q(1, this.index);
        }
    }

    /**
     * Tag 8 = 1*8+0 matches field 1. Only tag 0 returns; any other unlisted tag lets reading
     * continue.
     */
    @Override
    public final void a(a_2 input) throws IOException {
        while (true) {
            int tag = input.kf();
            switch (tag) {
                case 0:
                    return;
                case 8:
                    this.index = input.kd();
                    this.hasIndex = true;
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
