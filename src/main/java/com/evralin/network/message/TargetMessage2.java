package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

/**
 * Carries a second Endpoint2 as target under field 1, with no has-field, next to the context under
 * 50.
 */
public class TargetMessage2 implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected Endpoint2 target;

    /**
     * Returns null until setTarget or a read with tag 10 supplies one.
     */
    public Endpoint2 getTarget() {
        return this.target;
    }

    public void setTarget(Endpoint2 target) {
        this.target = target;
    }

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        output.a(1, this.target);
    }

    /**
     * Tag 10 (target, 1*8+2) and tag 402 (context) each build their own new Endpoint2.
     */
    @Override
    public final void a(a_2 input) throws IOException {
        while (true) {
            int tag = input.kf();
            switch (tag) {
                case 0:
                    return;
                case 10:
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
