package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

/**
 * Holds a context plus a PacketInfo detail. Detail has no has-field and is passed with 1 on every
 * write, whether or not it was set.
 */
public class DetailMessage2 implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected PacketInfo detail;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    public void setDetail(PacketInfo detail) {
        this.detail = detail;
    }

    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        output.a(1, this.detail);
    }

    /**
     * Tag 10 is field 1 with kind 2 (1*8+2). Each occurrence allocates a new PacketInfo, so a
     * repeated detail keeps only the last one read.
     */
    @Override
    public final void a(a_2 input) throws IOException {
        while (true) {
            int tag = input.kf();
            switch (tag) {
                case 0:
                    return;
                case 10:
                    this.detail = new PacketInfo();
                    input.a(this.detail);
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
