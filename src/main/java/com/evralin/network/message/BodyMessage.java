package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

/**
 * Context goes under 50, active under 51 when present, and the Handle under 1 with no presence
 * check.
 */
public class BodyMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected Handle payload;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    public void setPayload(Handle payload) {
        this.payload = payload;
    }

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        output.a(1, this.payload);
    }

    /**
     * Tag 10 (1*8+2) rebuilds the payload from a new Handle, replacing any earlier one. Tags 402
     * and 408 are fields 50 and 51.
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
