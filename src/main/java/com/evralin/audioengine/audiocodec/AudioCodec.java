/*
 * Adds loss handling and concealment on top of CodecBase for the concrete codecs. It keeps two
 * NullCodec instances, one for each format, which supply the filler frames written by the conceal
 * hooks; reconfigure rebuilds them whenever the formats change. The loss-aware paths either
 * substitute a filler frame or run the normal encode or decode and then attenuate the 16-bit
 * result.
 */
package com.evralin.audioengine.audiocodec;

import com.evralin.c.AudioProcessor;
import com.evralin.utils.Encodings;

public abstract class AudioCodec extends CodecBase implements AudioProcessor {
    protected NullCodec outputCodec;
    protected NullCodec inputCodec;

    public AudioCodec( int from, int to ) {
        super( from, to );
        outputCodec = new NullCodec( to );
        inputCodec = new NullCodec( from );
    }

    @Override
    protected void reconfigure( int from, int to ) {
        super.reconfigure( from, to );
        outputCodec = new NullCodec( to );
        inputCodec = new NullCodec( from );
    }

    /**
     * concealFrame writes a right-format filler and concealPacket a left-format one, matching what
     * encode and decode produce respectively.
     */
    @Override
    protected int concealFrame( byte output[], int outputOffset ) {
        return outputCodec.concealFrame( output, outputOffset );
    }

    @Override
    protected int concealPacket( byte packet[], int packetOffset ) {
        return inputCodec.concealFrame( packet, packetOffset );
    }

    @Override
    protected int encodeWithLoss( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset, int frameLoss ) {
        // Too many lost frames: emit a filler frame instead
        if ( frameLoss >= 15 ) {
            return concealFrame( output, outputOffset );
        }
        int numBytes = encodeFrame( input, inputOffset, inputSize, output, outputOffset );
        // Samples are shifted only when the encoder's output is format 3, by one bit per lost
        // frame. For example, frameLoss 2 divides each sample by 4; at 15 or more the filler frame
        // is used instead.
        if ( getRightFormat() == 3 && frameLoss > 0 ) {
            shiftSamples( output, outputOffset, getOutputFrameSize(), frameLoss );
        }
        return numBytes;
    }

    @Override
    protected int decodeWithLoss( byte packet[], int inputOffset, int inputSize, byte output[], int outputOffset, int frameLoss ) {
        if ( frameLoss >= 15 ) {
            return concealPacket( output, outputOffset );
        }
        int numBytes = decodeFrame( packet, inputOffset, inputSize, output, outputOffset );
        if ( getLeftFormat() == 3 && frameLoss > 0 ) {
            shiftSamples( output, outputOffset, getInputFrameSize(), frameLoss );
        }
        return numBytes;
    }

    // Attenuates 16-bit samples by shifting them right
    protected void shiftSamples( byte output[], int offset, int numBytes, int shiftBits ) {
        for ( int i = offset; i < offset + numBytes; i += 2 ) {
            int value = Encodings.readLittleShortAt( output, i ) >> ( short )shiftBits;
            Encodings.writeShortAt( output, i, ( short )value );
        }

    }
}
