package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

/**
 * Payload goes out as field 1 on every write. Count goes out as field 2 only when hasCount is set,
 * and only the read path sets it here.
 */
public class PayloadCountMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected Handle payload;
    protected boolean hasCount;
    protected int count;

    public Endpoint2 getContext() {
        return this.context;
    }

    public boolean getActive() {
        return this.active;
    }

    public Handle getPayload() {
        return this.payload;
    }

    /**
     * Returns 0 both when tag 16 carried 0 and when it was absent, since hasCount is not exposed.
     */
    public int getCount() {
        return this.count;
    }

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        output.a(1, this.payload);
        if (this.hasCount) {
            output.q(2, this.count);
        }
    }

    /**
     * 10 = 1*8+2 builds a new Handle for the payload and 16 = 2*8 reads the count. Unlisted tags
     * keep the loop going until tag 0.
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
