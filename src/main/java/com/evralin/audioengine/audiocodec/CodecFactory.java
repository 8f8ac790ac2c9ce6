/*
 * Holds the process-wide codec registry: a 12 by 12 table indexed by left and right format, a
 * per-format frame size array, and a Hashtable of SecureChannel streams keyed by Identifier. The
 * static initializer creates these and registers the default codecs: eight AmrCodec instances for
 * modes 1 and 5 to 11, a CeltCodec and a PcmMuCodec. Transcoders call createCodec to get a fresh,
 * direction-set instance per format pair, while getTargetFormats and getFrameSize answer lookups.
 * codecTable and streamsByKey are locked on themselves for every access.
 */
package com.evralin.audioengine.audiocodec;

import com.evralin.audioengine.audiostream.AudioPacketizer;
import com.evralin.audioengine.audiostream.SecureChannel;
import com.evralin.c.ComponentFactory;
import com.evralin.recipient.Identifier;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CodecFactory {
    private static final Logger logger;
    private static CodecBase codecTable[][];
    private static int frameSizes[];
    private static Hashtable codecTables;
    private static Hashtable streamsByKey;
    static Class celtClass;
    static Class pcmMuClass;
    static Class amrClass;
    static Class factoryClass;

    /**
     * Lists, in ascending order, every format j that has a codec in row srcFormat, then appends
     * srcFormat itself when that row has no codec for it, so the source is always among the
     * results. With all defaults registered, srcFormat 3 yields 1, 2, 4, 5, 6, 7, 8, 9, 10, 11 and
     * then 3. A srcFormat outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    public static Vector getTargetFormats( int srcFormat ) {
        Vector formats = new Vector();
        boolean hasSelf;
        synchronized ( codecTable ) {
            hasSelf = false;
            for ( int j = 0; j < codecTable[ srcFormat ].length; j++ ) {
                CodecBase codec = codecTable[ srcFormat ][ j ];
                if ( codec != null ) {
                    hasSelf = hasSelf || srcFormat == j;
                    formats.addElement( new Integer( j ) );
                }
            }

        }
        if ( !hasSelf ) {
            formats.addElement( new Integer( srcFormat ) );
        }
        return formats;
    }

  /**
   * Turns a ClassNotFoundException into the unchecked NoClassDefFoundError; callers cache the
   * result in the static Class fields.
   */
  static Class loadClass(String str) {
    try {
      return Class.forName(str);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

    /**
     * Empties the codecTables and streamsByKey maps, each under its own lock. codecTable and
     * frameSizes stay as they are, so createCodec and getFrameSize answer as before.
     */
    public static void unregisterAll() {
        logger.info( "Unregistering all codec ****************************" );
        synchronized ( codecTables ) {
            for ( Enumeration e = codecTables.elements(); e.hasMoreElements(); ) {
                CodecBase iCodecTable[][] = ( CodecBase[][] )( CodecBase[][] )e.nextElement();
                for ( int i = 0; i < iCodecTable.length; i++ ) {
                    for ( int j = 0; j < iCodecTable[ i ].length; j++ ) {
                        CodecBase iCodec = iCodecTable[ i ][ j ];
                        if ( iCodec != null )
                        {
                            iCodec.supportsInPlace();
                            iCodec.supportsStreaming();
                        }
                    }

                }

            }

            codecTables.clear();
        }
        synchronized ( streamsByKey ) {
            streamsByKey.clear();
        }
    }

    /**
     * Returns 0 for a format that no registration or setFrameSize call has set; format must lie in
     * 0 to 11.
     */
    public static int getFrameSize( int format ) {
        return frameSizes[ format ];
    }

    /**
     * register overwrites frameSizes for both formats of each codec it stores. So the values set
     * here for formats 3, 2 and 4 hold only until a codec joining that format is registered, and
     * the CeltCodec and PcmMuCodec registrations below come after them.
     */
    private static void registerDefaults() {
        registerAmrMode( 1 );
        registerAmrMode( 5 );
        registerAmrMode( 6 );
        registerAmrMode( 7 );
        registerAmrMode( 8 );
        registerAmrMode( 9 );
        registerAmrMode( 10 );
        registerAmrMode( 11 );
        setFrameSize( 3, AudioPacketizer.getFrameSize() );
        setFrameSize( 2, AudioPacketizer.getFrameSize() / 2 );
        setFrameSize( 4, 32 );
        Class localClass = null;
        if (celtClass == null) {
            localClass = celtClass = loadClass("com.evralin.audioengine.audiocodec.CeltCodec");
        }
        else {
            localClass = celtClass;
        }
        CeltCodec celtCodec = (CeltCodec)ComponentFactory.createInstance(localClass);

        register( celtCodec );
        localClass = null;
        if (pcmMuClass == null) {
            localClass = pcmMuClass = loadClass("com.evralin.audioengine.audiocodec.PcmMuCodec");
        }
        else {
            localClass = pcmMuClass;
        }
        PcmMuCodec pcmMuCodec = (PcmMuCodec)ComponentFactory.createInstance(localClass);

        register( pcmMuCodec );
    }

    /**
     * Each mode gets its own instance. setFrameSize first records the table size for the mode,
     * then setMode moves the codec's right format to that mode so register files it under
     * [3][mode]. A null instance registers nothing but leaves the frame size set.
     */
    private static void registerAmrMode( int mode ) {
        setFrameSize( mode, AmrCodec.frameSizeOf( mode ) );
        Class localClass = null;
        if (amrClass == null) {
            localClass = amrClass = loadClass("com.evralin.audioengine.audiocodec.AmrCodec");
        }
        else {
            localClass = amrClass;
        }
        AmrCodec amrCodec = (AmrCodec)ComponentFactory.createInstance(localClass);
        if ( amrCodec != null ) {
            amrCodec.setMode( mode );
            register( ( CodecBase )amrCodec );
        }
    }

    /**
     * A codec is stored under both [left][right] and [right][left], so one instance serves both
     * directions. Duplicates are detected only on [left][right] and skipped with a log line, and a
     * null codec is ignored.
     */
    private static void register( CodecBase codec ) {
        if ( codec != null ) {
            synchronized ( codecTable ) {
                if ( codecTable[ codec.getLeftFormat() ][ codec.getRightFormat() ] != null ) {
                    logger.info( ( new StringBuffer() ).append( "Codec for converting " ).append( codec.getDescription() ).append( " already in the factory. Skipping." ).toString() );
                } else {
                    codecTable[ codec.getLeftFormat() ][ codec.getRightFormat() ] = codec;
                    codecTable[ codec.getRightFormat() ][ codec.getLeftFormat() ] = codec;
                    frameSizes[ codec.getLeftFormat() ] = codec.getInputFrameSize();
                    frameSizes[ codec.getRightFormat() ] = codec.getOutputFrameSize();
                }
            }
        }
    }

    private static void setFrameSize( int format, int frameSize ) {
        frameSizes[ format ] = frameSize;
    }

    /**
     * Chooses the codec that converts from one format to another: a new instance of the codec
     * registered for the pair, so transcoders never share a codec's state, set to encode when the
     * source is its left format and to decode otherwise. Returns null when no registered codec
     * joins the two formats.
     */
    public static CodecBase createCodec( int from, int to ) {
        CodecBase registered;
        synchronized ( codecTable ) {
            // The lookup shares the codecTable lock with register, but the new instance is built
            // outside that lock.
            registered = codecTable[ from ][ to ];
        }
        CodecBase codec = null;
        if ( registered != null ) {
            try {
                // Reflection needs an accessible no-argument constructor. Any exception is logged
                // and null returned, just as for an unregistered pair.
                codec = ( CodecBase )registered.getClass().newInstance();
            } catch ( Exception ex ) {
                logger.errorException( ex );
                return null;
            }
            // A fresh AmrCodec starts with right format 1, so setMode carries over the registered
            // mode. For example, createCodec(7, 3) finds the codec filed under [7][3] and sets
            // mode 7; since 7 differs from the left format 3, the direction becomes 2.
            if ( codec instanceof AmrCodec ) {
                ( ( AmrCodec )codec ).setMode( registered.getRightFormat() );
            }
            codec.direction = from == codec.getLeftFormat() ? 1 : 2;
        }
        return codec;
    }

    /**
     * Hashtable rejects a null identifier or stream with NullPointerException, and a second put
     * for the same identifier replaces the first.
     */
    public static void putStream( Identifier identifier, SecureChannel stream ) {
        synchronized ( streamsByKey ) {
            streamsByKey.put( identifier, stream );
        }
    }

    /**
     * Returns null when nothing is stored for the identifier.
     */
    public static SecureChannel getStream( Identifier identifier ) {
        synchronized ( streamsByKey ) {
            return ( SecureChannel )streamsByKey.get( identifier );
        }
    }

    static {
        // The logger and tables must exist before registerDefaults runs, since register locks
        // codecTable and logs duplicates.
        Class localClass = null;
        if ( factoryClass == null ) {
            localClass = factoryClass = loadClass("com.evralin.audioengine.audiocodec.CodecFactory");
        }
        else {
            localClass = factoryClass;
        }
        logger = Logger.getClassLogger( localClass );
        codecTable = new CodecBase[ 12 ][ 12 ];
        frameSizes = new int[ 12 ];
        codecTables = new Hashtable();
        streamsByKey = new Hashtable();
        registerDefaults();
    }
}
