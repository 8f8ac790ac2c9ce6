/*
 * Checks the 12-byte audio packet header byte by byte, its round trip through writeHeader and
 * validateHeader, a full data packet built and parsed by AudioPacketFactory, and how short,
 * unknown-type or unknown-format input is refused.
 */
package com.evralin.audioengine.audiostream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evralin.recipient.Identifier;
import com.evralin.utils.ByteSlice;

import java.util.Arrays;

import org.junit.Test;

public class AudioPacketHeaderTest {

    @Test
    public void headerWritesAndReadsEachField() {
        AudioPacketHeader header = new AudioPacketHeader(true, 1, AudioPacketHeader.PCMMU, new Identifier(0x01020304), 0x0A0B0C0D);
        header.setPayloadSize(160);
        header.setTimestamp(0x1234);
        byte[] raw = new byte[AudioPacketHeader.getHeaderLength()];
        // The layout asserted below: byte 0 packs secure bit, format and type, byte 1 holds the
        // payload size halved, then packet id, sequence number and timestamp follow little-endian
        // in 4, 4 and 2 bytes.
        assertEquals(12, raw.length);
        assertEquals(12, header.writeHeader(raw));

        assertEquals((byte) 0x91, raw[0]); // secure bit, format 2 in bits 3-6, type 1
        assertEquals(80, raw[1]);          // payload size / 2
        assertArrayEquals(new byte[] {4, 3, 2, 1}, Arrays.copyOfRange(raw, 2, 6));
        assertArrayEquals(new byte[] {0x0D, 0x0C, 0x0B, 0x0A}, Arrays.copyOfRange(raw, 6, 10));
        assertArrayEquals(new byte[] {0x34, 0x12}, Arrays.copyOfRange(raw, 10, 12));

        // The reading header starts with the same format, PCMMU, because validateHeader rejects a
        // header whose format bits differ, as the last test shows; its other fields start blank
        // and must all come from raw.
        AudioPacketHeader read = new AudioPacketHeader(false, 0, AudioPacketHeader.PCMMU, null, 0);
        assertTrue(read.validateHeader(raw));
        assertTrue(read.isSecure());
        assertEquals(1, read.getType());
        assertEquals(AudioPacketHeader.PCMMU, read.getAudioFormat());
        assertEquals(0x01020304, read.getPacketId().getId());
        assertEquals(0x0A0B0C0D, read.getSequenceNumber());
        assertEquals(0x1234, read.getTimestamp());
        // The size comes back as 160 from the 80 stored in byte 1.
        assertEquals(160, read.getPayloadSize());
    }

    @Test
    public void dataPacketSerializesAndParses() {
        byte[] payload = new byte[160];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }
        AudioPayloadPacket packet = AudioPacketFactory.createDataPacket(AudioPacketHeader.PCMMU, new Identifier(7), 42, payload);
        packet.setTimestamp(5);
        byte[] wire = packet.getSerialized();
        // The serialized packet is the 12-byte header followed directly by the 160 payload bytes.
        assertEquals(12 + 160, wire.length);
        assertEquals(AudioPacketHeader.encodeHeaderByte(false, 1, AudioPacketHeader.PCMMU), wire[0]);

        AudioPacket parsed = AudioPacketFactory.parsePacket(wire.clone());
        assertTrue(parsed instanceof AudioPayloadPacket);
        assertTrue(parsed.isValid());
        assertFalse(parsed.isSecure());
        assertTrue(parsed.isAmr());
        assertEquals(7, parsed.getPacketId().getId());
        assertEquals(42, parsed.getSequenceNumber());
        assertEquals(5, parsed.getTimestamp());
        assertEquals(160, parsed.getPayloadSize());
        assertEquals(1, parsed.getFrameCount());
        // The frame's slice points into the parsed buffer, so its bytes are compared from offset
        // to offset plus length.
        ByteSlice frame = parsed.getPayloadSlice(0, new ByteSlice());
        assertArrayEquals(payload, Arrays.copyOfRange(frame.getBuffer(), frame.getOffset(), frame.getOffset() + frame.getLength()));
    }

    @Test
    public void shortOrCorruptHeaderIsRejected() {
        AudioPacketHeader header = new AudioPacketHeader(false, 1, AudioPacketHeader.PCMMU, new Identifier(1), 1);
        // One byte short of the header length fails to read, and writeHeader returns 0 rather than
        // a length when the buffer is too small.
        assertFalse(header.readHeader(new byte[AudioPacketHeader.getHeaderLength() - 1]));
        assertEquals(0, header.writeHeader(new byte[5]));

        byte[] shortPacket = {AudioPacketHeader.encodeHeaderByte(false, 1, AudioPacketHeader.PCMMU), 80, 0, 0, 0};
        // A header whose byte 1 announces 160 payload bytes with only five bytes present still
        // yields a packet object, but an invalid one.
        assertFalse(AudioPacketFactory.parsePacket(shortPacket).isValid());

        byte[] badType = new byte[12];
        badType[0] = 0x05;                  // type 5 is not a packet type
        // Unknown type or format, and empty input, give no packet at all, unlike the truncated
        // case above.
        assertNull(AudioPacketFactory.parsePacket(badType));
        byte[] badFormat = new byte[12];
        badFormat[0] = (byte) 0x79;         // type 1 with format 15
        assertNull(AudioPacketFactory.parsePacket(badFormat));
        assertNull(AudioPacketFactory.parsePacket(new byte[0]));

        byte[] oddSize = new byte[12];
        oddSize[0] = AudioPacketHeader.encodeHeaderByte(false, 1, AudioPacketHeader.PCM);
        AudioPacketHeader pcm = new AudioPacketHeader(false, 1, AudioPacketHeader.PCMMU, null, 0);
        assertFalse(pcm.validateHeader(oddSize)); // format bits differ from the header's format
    }
}
