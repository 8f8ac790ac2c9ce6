package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

/**
 * Holds a context, an optional active value and an optional flag. A value is written only when its
 * has-field is true.
 */
public class ToggleMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasFlag;
    protected boolean flag;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        this.hasFlag = true;
    }

    /**
     * Context is passed with 50 on every call. Active goes out only when hasActive is set, and in
     * this class only reading sets it.
     */
    @Override
    public final void a(b_2 output) throws IOException {
        output.a(50, this.context);
        if (this.hasActive) {
            output.d(51, this.active);
        }
        if (this.hasFlag) {
            output.d(1, this.flag);
        }
    }

    @Override
    public final void a(a_2 input) throws IOException {
        // A tag is the field number times 8 plus a kind: 8 = 1*8, 402 = 50*8+2, 408 = 51*8. Only
        // tag 0 returns.
        while (true) {
            int tag = input.kf();
            switch (tag) {
                case 0:
                    return;
                case 8:
                    this.flag = input.ke();
                    this.hasFlag = true;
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
