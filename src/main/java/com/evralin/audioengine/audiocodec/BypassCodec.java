/*
 * Codec that joins format 0 to itself and copies bytes unchanged in both directions. It reports
 * frame size 0 on both sides because frameSize is never changed from 0.
 */
package com.evralin.audioengine.audiocodec;

public class BypassCodec extends AudioCodec {
    private int frameSize;

    protected BypassCodec() {
        super( 0, 0 );
        frameSize = 0;
    }

    @Override
    public boolean supportsInPlace() {
        return true;
    }

    @Override
    public boolean supportsStreaming() {
        return true;
    }

    @Override
    public int decodeFrame( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset ) {
        System.arraycopy( ( byte[] )input, inputOffset, ( byte[] )output, outputOffset, inputSize );
        return inputSize;
    }

    @Override
    public int encodeFrame( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset ) {
        System.arraycopy( ( byte[] )input, inputOffset, ( byte[] )output, outputOffset, inputSize );
        return inputSize;
    }

    @Override
    public int getOutputFrameSize() {
        return frameSize;
    }

    @Override
    public int getInputFrameSize() {
        return frameSize;
    }
}
