/*
 * Checks the mu-law sample conversion against fixed tables, the formats and frame sizes
 * CodecFactory reports, which codec and direction it builds for a format pair, and a full PCM to
 * mu-law and back round trip through two Transcoders.
 */
package com.evralin.audioengine.audiocodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evralin.audioengine.audiostream.AudioPacketHeader;

import java.util.Vector;

import org.junit.Test;

public class CodecFactoryTest {

    /**
     * The three tables line up by index: SAMPLES[i] encodes to ULAW[i] and ULAW[i] decodes to
     * DECODED[i]. Decoding loses precision, so 1000 comes back as 988, and round trips compare
     * against DECODED, not SAMPLES.
     */
    private static final short[] SAMPLES = {0, 8, 1000, -1000, 32767, -32768};
    private static final byte[] ULAW = {(byte) 0xFF, (byte) 0xFE, (byte) 0xCE, (byte) 0x4E, (byte) 0x80, (byte) 0x00};
    private static final short[] DECODED = {0, 8, 988, -988, 32124, -32124};

    @Test
    public void muLawSamplesFollowG711() {
        for (int i = 0; i < SAMPLES.length; i++) {
            assertEquals("sample " + SAMPLES[i], ULAW[i], PcmMuCodecImpl.encodeSample(SAMPLES[i]));
            assertEquals(DECODED[i], PcmMuCodecImpl.decodeSample(ULAW[i]));
        }
    }

    @Test
    public void factoryListsFormatsAndFrameSizes() {
        Vector fromPcm = CodecFactory.getTargetFormats(AudioPacketHeader.PCM);
        assertTrue(fromPcm.contains(Integer.valueOf(AudioPacketHeader.PCMMU)));
        assertTrue(fromPcm.contains(Integer.valueOf(AudioPacketHeader.PCM)));
        assertTrue(fromPcm.contains(Integer.valueOf(AudioPacketHeader.AMR_NB)));
        assertTrue(fromPcm.contains(Integer.valueOf(AudioPacketHeader.CELT)));
        assertTrue(CodecFactory.getTargetFormats(AudioPacketHeader.PCMMU).contains(Integer.valueOf(AudioPacketHeader.PCM)));
        // PCM frames are 320 bytes, 160 16-bit samples, while mu-law frames hold the same 160
        // samples at one byte each.
        assertEquals(320, CodecFactory.getFrameSize(AudioPacketHeader.PCM));
        assertEquals(160, CodecFactory.getFrameSize(AudioPacketHeader.PCMMU));
    }

    @Test
    public void factoryChoosesCodecAndDirectionByFormat() {
        CodecBase encoder = CodecFactory.createCodec(AudioPacketHeader.PCM, AudioPacketHeader.PCMMU);
        CodecBase decoder = CodecFactory.createCodec(AudioPacketHeader.PCMMU, AudioPacketHeader.PCM);
        assertTrue(encoder instanceof PcmMuCodec);
        assertTrue(decoder instanceof PcmMuCodec);
        // Each direction gets its own instance, with source and target frame sizes swapped.
        assertTrue(encoder != decoder);
        assertEquals(320, encoder.getSourceFrameSize());
        assertEquals(160, encoder.getTargetFrameSize());
        assertEquals(160, decoder.getSourceFrameSize());
        assertEquals(320, decoder.getTargetFrameSize());
        // No codec joins PCMMU and CELT, so the factory gives null and a Transcoder for that pair
        // reports itself invalid.
        assertNull(CodecFactory.createCodec(AudioPacketHeader.PCMMU, AudioPacketHeader.CELT));
        assertFalse(new Transcoder(AudioPacketHeader.PCMMU, AudioPacketHeader.CELT).isValid());
    }

    @Test
    public void pcmuRoundTripThroughChainedTranscoders() {
        byte[] pcm = new byte[320];
        // Packs 160 samples low byte first, cycling through the six SAMPLES, so sample i is
        // SAMPLES[i % 6].
        for (int i = 0; i < 160; i++) {
            short s = SAMPLES[i % SAMPLES.length];
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        Transcoder encode = new Transcoder(AudioPacketHeader.PCM, AudioPacketHeader.PCMMU);
        Transcoder decode = new Transcoder(AudioPacketHeader.PCMMU, AudioPacketHeader.PCM);
        assertTrue(encode.isValid());
        assertEquals(AudioPacketHeader.PCMMU, encode.getToFormat());

        // One 320-byte PCM frame becomes one 160-byte mu-law frame.
        byte[] ulaw = encode.convert(pcm, 0, pcm.length);
        assertEquals(160, ulaw.length);
        for (int i = 0; i < 160; i++) {
            assertEquals(ULAW[i % ULAW.length], ulaw[i]);
        }

        byte[] back = decode.convert(ulaw, 0, ulaw.length);
        // Builds the expected PCM the same way as the input but from DECODED, since decoding gives
        // back the table values.
        byte[] expected = new byte[320];
        for (int i = 0; i < 160; i++) {
            short s = DECODED[i % DECODED.length];
            expected[2 * i] = (byte) s;
            expected[2 * i + 1] = (byte) (s >> 8);
        }
        assertArrayEquals(expected, back);
    }
}
