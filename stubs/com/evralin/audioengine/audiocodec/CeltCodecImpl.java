// Stand-in for the CELT codec behind CeltCodec (native code in the product; no served Java
// package does CELT). It codes nothing: encoding writes the CELT filler frame and decoding writes
// a frame of silence, so calls in the CELT format run but carry no sound.
package com.evralin.audioengine.audiocodec;

import com.evralin.audioengine.audiostream.AudioPacketizer;

public class CeltCodecImpl extends CeltCodec {
    @Override
    protected int encodeFrame( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset ) {
        // This stub ignores input, inputOffset and inputSize, unlike a CELT encoder, which codes
        // the given samples.
        return concealFrame( output, outputOffset );
    }

    @Override
    protected int decodeFrame( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset ) {
        return concealPacket( output, outputOffset );
    }

    @Override
    protected boolean supportsStreaming() {
        return true;
    }

    @Override
    protected boolean supportsInPlace() {
        return false;
    }

    @Override
    protected int getInputFrameSize() {
        return AudioPacketizer.getFrameSize();
    }

    @Override
    protected int getOutputFrameSize() {
        return 32;
    }
}
