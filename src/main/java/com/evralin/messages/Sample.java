/*
 * Holds a double weight and a byte array and converts them to and from a tagged field stream. It
 * has no has-flags, so writeTo writes both fields on every call, even a weight of 0.0. readFrom
 * stops at tag 0 and skips unknown tags.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

public class Sample implements Writable
{
    public Sample() {
    }

    protected double weight;
    protected byte[] data;

    public double getWeight() { return weight; }
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public byte[] getData() { return data; }
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws java.io.IOException {
        output.writeDouble(1, this.weight);
        output.writeBytes(2, this.data);
    }

    @Override
    public final void readFrom(CodedInputStream input) throws java.io.IOException {
        for (;;) {
            int tag = input.readTag();
            switch (tag) {
            case 0:
                return;
            // Tag 9 is field 1 with type code 1, 1*8+1, the only place that code appears in these
            // messages; tag 18 is field 2 as bytes, 2*8+2.
            case 9:
            {
                weight = input.readDouble();
                break;
            }
            case 18:
            {
                data = input.readBytes();
                break;
            }
            default:
            {
                input.skipField(tag);
                break;
            }
            }
        }
    }
}
