/*
 * Converts 16-bit little-endian PCM frames to mu-law bytes and back, one sample at a time, through
 * two static per-sample functions that the frame methods loop over.
 */
package com.evralin.audioengine.audiocodec;

import com.evralin.audioengine.audiostream.AudioPacketizer;

/**
 * G.711 mu-law (PCMU): each 16-bit little-endian linear sample becomes one byte and back, so a
 * frame of 320 bytes of PCM encodes to 160 bytes.
 */
public class PcmMuCodecImpl extends PcmMuCodec {
    /**
     * Added to the magnitude before encoding and taken off after decoding; a silent 0 sample
     * becomes 132, so bit 7 is set whenever the exponent search ends at 0.
     */
    private static final int BIAS = 0x84;
    /**
     * Clipping here keeps the magnitude plus the bias of 132 within 15 bits (32635 + 132 = 32767).
     */
    private static final int CLIP = 32635;

    public PcmMuCodecImpl() {
        super();
    }

    /**
     * Compresses one linear sample to its mu-law byte, for example 0 gives 0xFF and 1000 gives
     * 0xCE.
     */
    public static byte encodeSample( int sample ) {
        // The sign comes from bit 15 of the value; for -1000 it is 0x80, the magnitude 1000 is
        // then encoded as in the positive case, and the result is 0x4E.
        int sign = ( sample >> 8 ) & 0x80;
        if ( sign != 0 ) {
            sample = -sample;
        }
        if ( sample > CLIP ) {
            sample = CLIP;
        }
        sample += BIAS;
        int exponent = 7;
        // Walks down from bit 14 to the highest set bit; 1132 (1000 plus the bias) stops at bit
        // 10, exponent 3, and the four bits below it, 0001, are the mantissa.
        for ( int mask = 0x4000; ( sample & mask ) == 0 && exponent > 0; mask >>= 1 ) {
            exponent--;
        }
        int mantissa = ( sample >> ( exponent + 3 ) ) & 0x0F;
        return ( byte )~( sign | ( exponent << 4 ) | mantissa );
    }

    /**
     * Expands a mu-law byte to a linear sample, for example 0xCE gives 988.
     */
    public static short decodeSample( byte ulaw ) {
        int u = ~ulaw & 0xFF;
        int exponent = ( u >> 4 ) & 0x07;
        int mantissa = u & 0x0F;
        int sample = ( ( ( mantissa << 3 ) + BIAS ) << exponent ) - BIAS;
        return ( short )( ( u & 0x80 ) != 0 ? -sample : sample );
    }

    @Override
    protected int encodeFrame( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset ) {
        int samples = inputSize / 2;
        for ( int i = 0; i < samples; i++ ) {
            int lo = input[ inputOffset + 2 * i ] & 0xFF;
            // Shifting the high byte sign-extends it, so the byte pair 0x18, 0xFC reads as -1000;
            // an odd trailing input byte is ignored.
            int sample = ( input[ inputOffset + 2 * i + 1 ] << 8 ) | lo;
            output[ outputOffset + i ] = encodeSample( sample );
        }
        return samples;
    }

    @Override
    protected int decodeFrame( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset ) {
        for ( int i = 0; i < inputSize; i++ ) {
            short sample = decodeSample( input[ inputOffset + i ] );
            output[ outputOffset + 2 * i ] = ( byte )sample;
            output[ outputOffset + 2 * i + 1 ] = ( byte )( sample >> 8 );
        }
        return inputSize * 2;
    }

    /**
     * Each sample is coded on its own, so no state is carried between frames.
     */
    @Override
    protected boolean supportsStreaming() {
        return true;
    }

    @Override
    protected boolean supportsInPlace() {
        // Decoding writes output bytes 2i and 2i+1 while input byte i+1 is still unread, so one
        // shared buffer would overwrite input.
        return false;
    }

    @Override
    protected int getInputFrameSize() {
        return AudioPacketizer.getFrameSize();
    }

    @Override
    protected int getOutputFrameSize() {
        return AudioPacketizer.getFrameSize() / 2;
    }
}
