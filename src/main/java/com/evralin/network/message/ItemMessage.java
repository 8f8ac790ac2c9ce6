package com.evralin.network.message;

import com.talvora.stream.a_2;
import com.talvora.stream.b_2;
import com.talvora.stream.d_2;
import java.io.IOException;

/**
 * Holds an optional name, count and enabled value, written as fields 1, 2 and 3 behind their
 * has-fields.
 */
public class ItemMessage implements d_2 {

    protected Endpoint2 context;
    protected boolean hasActive;
    protected boolean active;
    protected boolean hasName;
    protected String name;
    protected boolean hasCount;
    /**
     * The default 100 is not sent. Only setCount or a read with tag 16 marks count for writing.
     */
    protected int count = 100;
    protected boolean hasEnabled;
    protected boolean enabled;

    public void setContext(Endpoint2 context) {
        this.context = context;
    }

    public void setName(String name) {
        this.name = name;
        this.hasName = true;
    }

    /**
     * This marks count present for any value, including 100 or a negative number, and nothing here
     * checks the range.
     */
    public void setCount(int count) {
        this.count = count;
        this.hasCount = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.hasEnabled = true;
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
        if (this.hasCount) {
            output.q(2, this.count);
        }
        if (this.hasEnabled) {
            output.d(3, this.enabled);
        }
    }

    /**
     * Tags are the field number times 8 plus a kind: 10 = 1*8+2 for name, 16 = 2*8 for count, 24 =
     * 3*8 for enabled. Fields missing from the input keep their earlier values.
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
                case 24:
                    this.enabled = input.ke();
                    this.hasEnabled = true;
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
