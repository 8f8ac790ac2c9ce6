/*
 * Converts byte buffers from one format to another, frame by frame, using a codec from
 * CodecFactory. The constructor records the pair and its description, then asks the factory for a
 * codec whose direction matches; if none exists, every conversion returns null. convert splits its
 * input into whole source frames and writes one target frame per source frame into a new buffer.
 * flush asks the codec for one concealment frame.
 */
package com.evralin.audioengine.audiocodec;

import com.evralin.audioengine.audiostream.AudioPacket;
import com.evralin.utils.ByteArrays;
import com.evralin.utils.logger.Logger;

public class Transcoder {
    private static final Logger logger;
    static Integer indexCache[];
    private int fromFormat;
    private int toFormat;
    private String description;
    private int type;
    protected CodecBase codec;
    static Class transcoderClass;

  static Class loadClass(String str) {
    try {
      return Class.forName(str);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

    protected void configure( int from, int to ) {
        fromFormat = from;
        toFormat = to;
        type = pairIndex( from, to );
        description = ( new StringBuffer() ).append( AudioPacket.getFormatName( from ) ).append( "->" ).append( AudioPacket.getFormatName( to ) ).toString();
    }

    public int getToFormat() {
        return toFormat;
    }

    /**
     * Packs a format pair into one number in 0 to 143 for formats 0 to 11. For example,
     * pairIndex(3, 1) is 37, and leftOf(37) and rightOf(37) give back 3 and 1.
     */
    public static int pairIndex( int left, int right ) {
        return left * 12 + right;
    }

    public static int leftOf( int pairIndex ) {
        return pairIndex / 12;
    }

    public static int rightOf( int pairIndex ) {
        return pairIndex % 12;
    }

    /**
     * Takes its codec from the factory; isValid is false when no codec joins the two formats.
     */
    public Transcoder( int from, int to ) {
        configure( from, to );
        codec = CodecFactory.createCodec( from, to );
    }

    public boolean isValid() {
        return codec != null;
    }

    public byte[] convert( byte input[], int inputOffset, int inputSize ) {
        return convertFrames( input, inputOffset, inputSize, 0 );
    }

    public byte[] flush() {
        return convertFrames( null, 0, 0, 0 );
    }

    // A null input produces a single concealment frame
    private byte[] convertFrames( byte input[], int inputOffset, int inputSize, int lostInputFames ) {
        if ( !isValid() ) {
            return null;
        }
        int srcFrameSize = codec.getSourceFrameSize();
        // The frame count is inputSize / srcFrameSize rounded down, or 1 when either value is not
        // positive. For example, 100 bytes with 32-byte source frames make 3 frames, and the last
        // 4 bytes are not converted.
        int numSrcFrames = srcFrameSize <= 0 || inputSize <= 0 ? 1 : inputSize / srcFrameSize;
        int dstFrameSize = codec.getTargetFrameSize();
        if ( dstFrameSize == 0 ) {
            return null;
        }
        // The result holds one target frame per source frame; for example, 3 frames of 20 bytes
        // need 60 bytes.
        byte result[] = ByteArrays.allocate( dstFrameSize * numSrcFrames );
        if ( numSrcFrames != 1 ) {
            logger.warn( ( new StringBuffer() ).append( "Warning: Expecting only 1 frame, but found: " ).append( numSrcFrames ).toString() );
        }
        for ( int i = 0; i < numSrcFrames; i++ ) {
            int bytesConverted = 0;
            // A lostInputFames value above 0 takes the loss-aware path; convert and flush both
            // pass 0.
            if ( input != null ) {
                bytesConverted = lostInputFames <= 0 ? codec.processFrame( input, inputOffset + i * srcFrameSize, srcFrameSize, result, i * dstFrameSize ) : codec.processWithLoss( input, inputOffset + i * srcFrameSize, srcFrameSize, result, i * dstFrameSize, lostInputFames );
            } else {
                bytesConverted = codec.concealAny( result, 0 );
            }
            // Zero or a negative code (-1 for an unknown direction, -2 for a frame size mismatch)
            // discards the whole result and yields null, even when earlier frames succeeded.
            if ( bytesConverted <= 0 ) {
                ByteArrays.recycle( result );
                return null;
            }
        }

        return result;
    }

    static {
        Class localClass = null;
        if ( transcoderClass == null ) {
            localClass = transcoderClass = loadClass("com.evralin.audioengine.audiocodec.Transcoder");
        }
        else {
            localClass = transcoderClass;
        }
        logger = Logger.getClassLogger( localClass );
        indexCache = new Integer[ 12 * 12 ];
    }
}
