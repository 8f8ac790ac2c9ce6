// Stand-in for the AMR-NB codec behind AmrCodec (native code in the product; no served Java
// package does AMR). It codes nothing: encoding writes the no-data filler frame of the AMR mode and
// decoding writes a frame of silence, so calls in an AMR format run but carry no sound.
package com.evralin.audioengine.audiocodec;

import com.evralin.audioengine.audiostream.AudioPacketizer;

public class AmrCodecImpl extends AmrCodec {
    @Override
    protected int encodeFrame( byte input[], int inputOffset, int inputSize, byte output[], int outputOffset ) {
        // This stub ignores input, inputOffset and inputSize, unlike an AMR encoder, which codes
        // the given samples into the frame.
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
        return AmrCodec.frameSizeOf( getRightFormat() );
    }
}
