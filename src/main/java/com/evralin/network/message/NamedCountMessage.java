package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

/**
 * Holds an optional name (field 1) and count (field 2). There are no setters, so only reading can
 * mark them present.
 */
public class NamedCountMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasName;
    protected String name;
    protected boolean hasCount;
    /**
     * This defaults to 0, and a 0 read from tag 16 still sets hasCount, so it is written back.
     */
    protected int count;

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        if (this.hasName) {
            output.e(1, this.name);
        }
        if (this.hasCount) {
            output.q(2, this.count);
        }
    }

    /**
     * 10 = 1*8+2 is the name, 16 = 2*8 is the count, and 402 and 408 are fields 50 and 51. A
     * repeated tag overwrites the earlier value.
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
                case 16:
                    this.count = input.kd();
                    this.hasCount = true;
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
