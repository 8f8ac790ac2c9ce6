/*
 * Base for two-way format converters. A codec joins a left and a right format and, depending on
 * the direction field, either encodes left to right or decodes right to left. The public entry
 * points processFrame, processWithLoss and concealAny check direction and frame size, then
 * dispatch to the abstract encode, decode and conceal hooks that subclasses supply. The
 * constructor runs configure and sets direction to encode.
 */
package com.evralin.audioengine.audiocodec;

import com.evralin.audioengine.audiostream.AudioPacketHeader;

public abstract class CodecBase {
    private int leftFormat;
    private int rightFormat;
    private String description;
    // 1 selects the encode path, 2 the decode path
    protected int direction;

    public CodecBase( int left, int right ) {
        direction = 1;
        configure( left, right );
    }

    protected abstract int encodeWithLoss( byte input[], int inputOffset, int inputSize, byte outBuffer[], int outOffset, int lostInputFrames );

    protected abstract int decodeWithLoss( byte encodedBuffer[], int encodedOffset, int encodedSize, byte outBuffer[], int outOffset, int lostInputPackets );

    /**
     * Subclasses override reconfigure to rebuild state when formats change. The constructor calls
     * configure directly, so such overrides do not run during construction.
     */
    protected void reconfigure( int left, int right ) {
        configure( left, right );
    }

    protected void configure( int left, int right ) {
        leftFormat = left;
        rightFormat = right;
        description = ( new StringBuffer() ).append( AudioPacketHeader.getFormatName( left ) ).append( "<->" ).append( AudioPacketHeader.getFormatName( right ) ).toString();
    }

    public int getLeftFormat() {
        return leftFormat;
    }

    protected abstract int decodeFrame( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset );

    protected abstract int encodeFrame( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset );

    protected abstract boolean supportsStreaming();

    protected abstract boolean supportsInPlace();

    public int getRightFormat() {
        return rightFormat;
    }

    public String getDescription() {
        return description;
    }

    /**
     * In encode direction the input must be exactly one left-format frame (getInputFrameSize); in
     * decode direction it must be exactly one right-format frame (getOutputFrameSize). A mismatch
     * returns -2 without touching the output, and any other direction value returns -1.
     */
    public int processFrame( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset ) {
        if ( direction == 1 ) {
            return inputSize != getInputFrameSize() ? -2 : encodeFrame( input, inputOffset, inputSize, output, outputOffset );
        }
        if ( direction == 2 ) {
            return inputSize != getOutputFrameSize() ? -2 : decodeFrame( input, inputOffset, inputSize, output, outputOffset );
        } else {
            return -1;
        }
    }

    public int concealAny( byte output[], int outputOffset ) {
        if ( direction == 1 )
            return concealFrame( output, outputOffset );
        if ( direction == 2 ) {
            return concealPacket( output, outputOffset );
        } else {
            return -1;
        }
    }

    /**
     * Uses the same checks and error codes as processFrame, passing frameLoss through to the
     * loss-aware hooks.
     */
    public int processWithLoss( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset, int frameLoss ) {
        if ( direction == 1 ) {
            return inputSize != getInputFrameSize() ? -2 : encodeWithLoss( input, inputOffset, inputSize, output, outputOffset, frameLoss );
        }
        if ( direction == 2 ) {
            return inputSize != getOutputFrameSize() ? -2 : decodeWithLoss( input, inputOffset, inputSize, output, outputOffset, frameLoss );
        } else {
            return -1;
        }
    }

    protected abstract int concealPacket( byte output[], int outputOffset );

    protected abstract int getInputFrameSize();

    protected abstract int getOutputFrameSize();

    /**
     * Direction 1 reads left-format frames and writes right-format ones, and direction 2 the
     * reverse. Any other value reports the output frame size for both source and target.
     */
    public int getSourceFrameSize() {
        return direction != 1 ? getOutputFrameSize() : getInputFrameSize();
    }

    public int getTargetFrameSize() {
        return direction != 2 ? getOutputFrameSize() : getInputFrameSize();
    }

    protected abstract int concealFrame( byte output[], int outputOffset );

}
