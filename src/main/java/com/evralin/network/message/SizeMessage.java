package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

public class SizeMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasSize;
    /**
     * This starts at 100 but is sent only when hasSize is true. There is no setter here, so only a
     * read containing tag 8 can make it go out.
     */
    protected int size = 100;

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        if (this.hasSize) {
            output.q(1, this.size);
        }
    }

    /**
     * Reading into a used instance keeps prior values for tags that are not present. Tag 408
     * (51*8) sets active and hasActive together.
     */
    @Override
    public final void a(a_2 input) throws IOException {
        while (true) {
            int tag = input.kf();
            switch (tag) {
                case 0:
                    return;
                case 8:
                    this.size = input.kd();
                    this.hasSize = true;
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
