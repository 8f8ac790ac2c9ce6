/*
 * Serves as the filler source for AudioCodec. It has left format 0 and a right format chosen at
 * construction, and writes frames of that right format on every encode or conceal call; all
 * decode-side methods write nothing and return 0. The constructor prepares the frames once, and
 * they are handed out in turn.
 */
package com.evralin.audioengine.audiocodec;

import com.evralin.audioengine.audiostream.AudioPacket;
import com.evralin.audioengine.audiostream.AudioPacketizer;

// Produces placeholder frames in the right-hand format and discards decoded input
public class NullCodec extends CodecBase {
    /**
     * Both patterns are 32 bytes, the largest frame size in AmrCodec's MODE_TABLE, so copying
     * frameSize bytes from them stays in bounds.
     */
    private static final byte SILENCE_PATTERN[] = {
        124, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0
    };
    private static final byte FILL_PATTERN[] = {
        68, 38, -57, -125, 104, 30, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0
    };
    private final int frameSize;
    /**
     * Index of the next frame concealFrame hands out; it cycles through frames and is kept per
     * instance.
     */
    private int frameIndex;
    private final byte frames[][];

    public NullCodec( int rightFormat ) {
        super( 0, rightFormat );
        frameIndex = 0;
        switch ( rightFormat ) {
            // Format 0 has no frame data, so concealFrame writes nothing and returns 0.
            case 0: // '\0'
                frameSize = 0;
                frames = new byte[ 1 ][];
                frames[ 0 ] = null;
                break;

            // For the eight AmrCodec modes, frames holds seven frames taken from SILENCE_PATTERN
            // and a last one from FILL_PATTERN, each cut to the mode's frame size; for example,
            // mode 7 gives eight 20-byte frames.
            case 1: // '\001'
            case 5: // '\005'
            case 6: // '\006'
            case 7: // '\007'
            case 8: // '\b'
            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
                frameSize = AmrCodec.frameSizeOf( rightFormat );
                frames = new byte[ 8 ][ frameSize ];
                for ( int i = 0; i < frames.length - 1; i++ ) {
                    System.arraycopy( SILENCE_PATTERN, 0, frames[ i ], 0, frameSize );
                }

                System.arraycopy( FILL_PATTERN, 0, frames[ frames.length - 1 ], 0, frameSize );
                break;

            // Formats 2 and 3 use one frame of zeros, since Java zero-fills new arrays. The frame
            // is half of AudioPacketizer.getFrameSize() for format 2 and all of it for format 3.
            case 2: // '\002'
                frameSize = AudioPacketizer.getFrameSize() / 2;
                frames = new byte[ 1 ][ frameSize ];
                break;

            case 3: // '\003'
                frameSize = AudioPacketizer.getFrameSize();
                frames = new byte[ 1 ][ frameSize ];
                break;

            // Format 4 uses one 32-byte frame whose first two bytes are -1 and -2 and whose other
            // bytes are zero.
            case 4: // '\004'
                frameSize = 32;
                frames = new byte[ 1 ][ frameSize ];
                frames[ 0 ][ 0 ] = -1;
                frames[ 0 ][ 1 ] = -2;
                break;

            // Any format other than 0 to 11 fails at construction, so no AudioCodec with such a
            // format can be built.
            default:
                throw new IllegalArgumentException( ( new StringBuffer() ).append( "NullCodec error: format not supported: " ).append( AudioPacket.getFormatName( rightFormat ) ).toString() );
        }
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
    public int decodeFrame( byte buffer[], int i, int sampleSize, byte valueBuffer[], int offset ) {
        return 0;
    }

    @Override
    protected int concealPacket( byte buffer[], int offset ) {
        return 0;
    }

    @Override
    protected int decodeWithLoss( byte buffer[], int i, int sampleSize, byte valueBuffer[], int offset, int compensation ) {
        return 0;
    }

    @Override
    public int encodeFrame( byte buffer[], int i, int sampleSize, byte valueBuffer[], int offset ) {
        return concealFrame( valueBuffer, offset );
    }

    /**
     * Copies the current frame and advances frameIndex, wrapping to 0 after the last frame. For an
     * AmrCodec mode the eighth call writes the FILL_PATTERN frame and the ninth starts over.
     * Returns the number of bytes written, which is 0 for format 0.
     */
    @Override
    protected int concealFrame( byte valueBuffer[], int offset ) {
        if ( frameSize > 0 ) {
            System.arraycopy( ( byte[] )frames[ frameIndex ], 0, ( byte[] )valueBuffer, offset, frameSize );
            frameIndex++;
            if ( frameIndex >= frames.length ) {
                frameIndex = 0;
            }
        }
        return frameSize;
    }

    @Override
    protected int encodeWithLoss( byte buffer[], int i, int sampleSize, byte valueBuffer[], int offset, int compensation ) {
        return concealFrame( valueBuffer, offset );
    }

    @Override
    public int getOutputFrameSize() {
        return frameSize;
    }

    @Override
    public int getInputFrameSize() {
        return 0;
    }
}
