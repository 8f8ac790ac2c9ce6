/*
 * Base for the codec between format 3 and the modes listed in MODE_TABLE, with static lookups
 * between mode, frame size and bitrate. A new instance starts at mode 1, the last column, with
 * bitrate 12200. setMode moves it to another mode and keeps bitrate in step.
 */
package com.evralin.audioengine.audiocodec;

public abstract class AmrCodec extends AudioCodec {
    public static final byte[] MAGIC_HEADER;
    public static final int[][] MODE_TABLE;
    protected int bitrate;

    public AmrCodec() {
        super( 3, 1 );
        bitrate = 0;
        bitrate = bitrateOf( 1 );
    }

    /**
     * bitrateOf runs first, so an unknown mode throws IllegalArgumentException before any state
     * changes. For example, setMode(7) sets bitrate 7400 and reconfigures to right format 7, which
     * rebuilds the NullCodec fillers.
     */
    public void setMode( int mode ) {
        bitrate = bitrateOf( mode );
        if ( mode != getRightFormat() ) {
            reconfigure( 3, mode );
        }
    }

    /**
     * Does a linear search of the first row; for example, frameSizeOf(5) finds column 6 and
     * returns 27.
     */
    public static int frameSizeOf( int mode ) {
        int i = 0;
        {
            for ( ; i < MODE_TABLE[ 0 ].length; i++ ) {
                if ( mode == MODE_TABLE[ 0 ][ i ] ) {
                    return MODE_TABLE[ 1 ][ i ];
                }
            }

        }
        throw new IllegalArgumentException( "Invalid audio format" );
    }

    public static int bitrateOf( int mode ) {
        int i = 0;
        {
            for ( ; i < MODE_TABLE[ 0 ].length; i++ ) {
                if ( mode == MODE_TABLE[ 0 ][ i ] ) {
                    return MODE_TABLE[ 2 ][ i ];
                }
            }

        }
        throw new IllegalArgumentException( "Invalid audio format" );
    }

    /**
     * Only exact bitrates match: 5900 gives mode 9, while 6000 throws.
     */
    public static int modeOfBitrate( int bitrate ) {
        int i = 0;
        {
            while ( i < MODE_TABLE[ 2 ].length ) {
                if ( bitrate == MODE_TABLE[ 2 ][ i ] ) {
                    return MODE_TABLE[ 0 ][ i ];
                }
                i++;
            }
        }
        throw new IllegalArgumentException( "Invalid bitrate" );
    }

    static {
        MAGIC_HEADER = ( new byte[] {
            35, 33, 65, 77, 82, 10
        } );
        // Rows: format id, frame size in bytes, bitrate
        MODE_TABLE = ( new int[][] {
            {
                11, 10, 9, 8, 7, 6, 5, 1
            }, {
                13, 14, 16, 18, 
                20, 21, 27, 32
            }, {
                4750, 5150, 5900, 6700, 7400, 7950, 10200, 12200
            }
        } );
    }
}
