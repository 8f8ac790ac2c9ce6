/*
 * Round-trips a Sample, with one field of each wire type and a nested message, through Serializer
 * and the coded streams. It then checks that skipField can walk every field, that StreamReader
 * reads a raw varint, and that cut input fails. Sample.readFrom stops on tag 0, which readTag
 * gives at the end of the input or of a nested message, so every read loop here depends on it.
 */
package com.talvora.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class CodedStreamRoundTripTest {

    /** One field of each kind; field numbers above 15 make two-byte tags. */
    static class Sample implements Writable {
        int small;
        int negative;
        long big;
        boolean flag;
        double ratio;
        String text;
        byte[] data;
        Sample child;

        @Override
        public void writeTo(CodedOutputStream out) throws IOException {
            out.writeInt32(1, small);
            out.writeInt32(2, negative);
            out.writeInt64(3, big);
            out.writeBool(4, flag);
            out.writeDouble(5, ratio);
            out.writeString(6, text);
            out.writeBytes(7, data);
            out.writeMessage(50, child);
        }

        @Override
        public void readFrom(CodedInputStream in) throws IOException {
            // Each case value is the field number times 8 plus the wire type: 41 is field 5 with
            // wire type 1, the eight-byte double, and 402 is field 50 with wire type 2, a
            // length-delimited message.
            for (;;) {
                int tag = in.readTag();
                switch (tag) {
                case 0: return;
                case 8: small = in.readInt32(); break;
                case 16: negative = in.readInt32(); break;
                case 24: big = in.readInt64(); break;
                case 32: flag = in.readBool(); break;
                case 41: ratio = in.readDouble(); break;
                case 50: text = in.readString(); break;
                case 58: data = in.readBytes(); break;
                case 402: child = new Sample(); in.readMessage(child); break;
                // Unknown tags are skipped rather than rejected, so the loop goes on to the next
                // field.
                default: in.skipField(tag);
                }
            }
        }
    }

    private static Sample sample() {
        Sample s = new Sample();
        s.small = 300;
        s.negative = -5;
        // Long.MIN_VALUE + 7 is negative, so its int64 varint also takes ten bytes, which puts
        // field 3 at bytes 14-24 in the truncation test.
        s.big = Long.MIN_VALUE + 7;
        s.flag = true;
        s.ratio = -2.5e-3;
        s.text = "h\u00e9llo";
        s.data = new byte[] {0, (byte) 0xFF, 42};
        s.child = new Sample();
        s.child.small = 1;
        s.child.text = "inner";
        return s;
    }

    @Test
    public void everyWireTypeReadsBack() {
        byte[] bytes = Serializer.toBytes(sample());
        Sample back = new Sample();
        Serializer.parseFrom(bytes, back);

        assertEquals(300, back.small);
        assertEquals(-5, back.negative);
        assertEquals(Long.MIN_VALUE + 7, back.big);
        assertTrue(back.flag);
        assertEquals(-2.5e-3, back.ratio, 0.0);
        assertEquals("h\u00e9llo", back.text);
        assertArrayEquals(new byte[] {0, (byte) 0xFF, 42}, back.data);
        assertEquals(1, back.child.small);
        assertEquals("inner", back.child.text);
        assertFalse(back.child.flag);
        // the nested reader stops at the end of the child's bytes
        assertEquals(null, back.child.child);
    }

    @Test
    public void skipFieldPassesOverEveryWireType() throws IOException {
        byte[] bytes = Serializer.toBytes(sample());
        CodedInputStream in = new CodedInputStream(new ByteArrayInputStream(bytes));
        int tags = 0;
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            in.skipField(tag);
            tags++;
        }
        // Eight is one tag per write call in Sample.writeTo; the child's own fields sit inside
        // field 50 and are skipped with it, not counted.
        assertEquals(8, tags);
    }

    @Test
    public void streamReaderReadsPlainVarints() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 300 needs nine bits, so as a base-128 varint it takes two bytes: 0xAC, the low seven
        // bits with the continuation bit set, then 0x02, since 300 >> 7 = 2.
        new CodedOutputStream(out).writeRawVarint32(300);
        StreamReader reader = new StreamReader(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(300, reader.readValue());
    }

    @Test
    public void truncatedInputIsRejected() {
        byte[] bytes = Serializer.toBytes(sample());
        // fields 1-5 take bytes 0-35 (field 2 is a ten-byte varint); cut inside the nested
        // message, the double, the int64 varint and the first varint
        for (int length : new int[] {bytes.length - 1, 30, 20, 1}) {
            // Field 5 is tag byte 27 plus data bytes 28-35, so 30 keeps only two of its bytes;
            // field 3 spans 14-24, so 20 stops inside its varint; length 1 keeps only the first
            // tag byte.
            byte[] cut = Arrays.copyOf(bytes, length);
            try {
                // The direct read must end in EOFException rather than a tag of 0, because a cut
                // that looked like a clean end would let readFrom return with fields silently
                // missing.
                new Sample().readFrom(new CodedInputStream(new ByteArrayInputStream(cut)));
                fail("read " + length + " of " + bytes.length + " bytes without error");
            } catch (EOFException expected) {
            } catch (IOException e) {
                fail("unexpected " + e);
            }
            try {
                // parseFrom is also called from a method with no throws clause, so it reports the
                // same truncation as the unchecked SerializationException instead.
                Serializer.parseFrom(cut, new Sample());
                fail("parseFrom accepted " + length + " bytes");
            } catch (SerializationException expected) {
            }
        }
    }
}
