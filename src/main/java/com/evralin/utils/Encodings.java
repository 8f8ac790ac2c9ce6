package com.evralin.utils;

/**
 * Various numeric encodings, provided as static methods.
 */
public class Encodings {
    
    /**
     * Returns the two big-endian bytes of the given value.
     * @param shortToWrite the value to encode
     * @return the 2 bytes of the number.
     */
    public static byte[] shortToBytes(int shortToWrite) {
        byte[] buf = new byte[2];
        writeShort(shortToWrite, buf);
        return buf;
    }

    /**
     * Writes the value as 2 bytes big-endian to the start of the buffer.
     * @param shortToWrite the value to encode
     * @param buf the array to write it to.
     */
    public static void writeShort(int shortToWrite, byte[] buf) {
        buf[0] = (byte) ((shortToWrite >>> 8) & 0xFF);
        buf[1] = (byte) ((shortToWrite >>> 0) & 0xFF);
    }

    /**
     * Reads the first two bytes big-endian, unsigned, so the result is 0..65535.
     */
    public static int readShort(byte[] buf) {
        return readUnsignedShortAt(buf, 0);
    }

    public static int readUnsignedShortAt(byte[] buf, int index) {
        // Masking with 0xFF stops sign extension. For example, {0xFF, 0xFE} gives 65534, not a
        // negative value.
        return ((int) (buf[index + 0] & 0xFF) << 8) | ((int) (buf[index + 1] & 0xFF) << 0);
    }

    /**
     * Returns the four bytes of an integer in big-endian order.
     * @returns the four bytes of an integer
     * @param wordToWrite the integer to convert.
     */
    public static byte[] intToBytes(int wordToWrite) {
        byte[] bytes = new byte[4];
        
        writeInt(wordToWrite, bytes);
        return bytes;
    }
    
    /**
     * Writes an integer as 4 bytes big-endian to the byte array provided.
     * The array is assumed to be big enough.
     * @param wordToWrite the word to write.
     * @param buf the array to write it to.
     */
    public static void writeInt(int wordToWrite, byte[] buf) {
        writeIntAt(wordToWrite, buf, 0);
    }

    /**
     * Writes big-endian at index..index+3; the buffer must hold index + 4 bytes.
     */
    public static void writeIntAt(int wordToWrite, byte[] buf, int index) {
        buf[index + 0] = (byte) ((wordToWrite >>> 24) & 0xFF);
        buf[index + 1] = (byte) ((wordToWrite >>> 16) & 0xFF);
        buf[index + 2] = (byte) ((wordToWrite >>>  8) & 0xFF);
        buf[index + 3] = (byte) ((wordToWrite >>>  0) & 0xFF);
    }

    /**
     * Returns the eight bytes of a long integer in big-endian order.
     * @return the eight bytes of a long integer.
     * @param stringToWrite the value to convert.
     */
    public static byte[] longToBytes(long stringToWrite) {
        byte[] bytes = new byte[8];
        
        writeLong(stringToWrite, bytes);
        
        return bytes;
    }
    
    /**
     * Writes a long integer as 8 bytes big-endian to a byte buffer.
     * The buffer is assumed to be big enough.
     * @param stringToWrite the word to write.
     * @param buf the array to write to.
     */
    public static void writeLong(long stringToWrite, byte[] buf) {
        writeLongAt(stringToWrite, buf, 0);
    }

    /**
     * Writes big-endian at index..index+7; the buffer must hold index + 8 bytes.
     */
    public static void writeLongAt(long stringToWrite, byte[] buf, int index) {
        buf[index + 0] = (byte) ((stringToWrite >>> 56) & 0xFF);
        buf[index + 1] = (byte) ((stringToWrite >>> 48) & 0xFF);
        buf[index + 2] = (byte) ((stringToWrite >>> 40) & 0xFF);
        buf[index + 3] = (byte) ((stringToWrite >>> 32) & 0xFF);
        buf[index + 4] = (byte) ((stringToWrite >>> 24) & 0xFF);
        buf[index + 5] = (byte) ((stringToWrite >>> 16) & 0xFF);
        buf[index + 6] = (byte) ((stringToWrite >>>  8) & 0xFF);
        buf[index + 7] = (byte) ((stringToWrite >>>  0) & 0xFF);
    }
    
    public static int readInt(byte[] bytes) {
        return readIntAt(bytes, 0);
    }
    
    /**
     * Each byte is masked before shifting, so only the top byte sets the sign. For example,
     * {0x80,0,0,0} gives Integer.MIN_VALUE.
     */
    public static final int readIntAt(byte[] buf, int index) {
        int b1 = buf[index + 0] & 0xFF;
        int b2 = buf[index + 1] & 0xFF;
        int b3 = buf[index + 2] & 0xFF;
        int b4 = buf[index + 3] & 0xFF;
        return (((int) b1 << 24) | ((int) b2 << 16) | ((int) b3 << 8) | (b4 << 0));
    }
    
    /**
     * Writes the low 32 bits of the long big-endian and drops the high 32 bits.
     */
    public static void writeLowIntAt(long longToWrite, byte[] buf, int index) {
        buf[index + 0] = (byte) ((longToWrite >>> 24) & 0xFF);
        buf[index + 1] = (byte) ((longToWrite >>> 16) & 0xFF);
        buf[index + 2] = (byte) ((longToWrite >>>  8) & 0xFF);
        buf[index + 3] = (byte) ((longToWrite >>>  0) & 0xFF);
    }
    
    public static long readLong(byte[] bytes) {
        return readLongAt(bytes, 0);
    }
    
    /**
     * Big-endian, 8 bytes starting at index; each byte is widened to long before the shift, so no
     * bits are lost.
     */
    public static final long readLongAt(byte[] buf, int index) {
        long b1 = buf[index + 0] & 0xFF;
        long b2 = buf[index + 1] & 0xFF;
        long b3 = buf[index + 2] & 0xFF;
        long b4 = buf[index + 3] & 0xFF;
        long b5 = buf[index + 4] & 0xFF;
        long b6 = buf[index + 5] & 0xFF;
        long b7 = buf[index + 6] & 0xFF;
        long b8 = buf[index + 7] & 0xFF;
        
        return (((long) b1 << 56) |
                ((long) b2 << 48) |
                ((long) b3 << 40) | 
                ((long) b4 << 32) | 
                ((long) b5 << 24) |
                ((long) b6 << 16) |
                ((long) b7 <<  8) |
                ((long) b8 <<  0));
    }
    
    /**
     * Unlike writeShort, this writes little-endian: the low byte goes to index and the high byte
     * to index + 1.
     */
    public static void writeShortAt(byte[] buf, int index, short stringToWrite) {
        buf[index + 0] = (byte) ((stringToWrite >>> 0) & 0xFF);
        buf[index + 1] = (byte) ((stringToWrite >>> 8) & 0xFF);
    }
    
    /**
     * Reads little-endian and returns a signed short. For example, {0xFE, 0xFF} gives -2.
     */
    public static short readLittleShortAt(byte[] buf, int index) {
        int b1 = (short) buf[index + 1] & 0xFF;
        int b2 = (short) buf[index + 0] & 0xFF;
        return (short) (((short) b1 << 8) | ((short) b2 << 0));
    }
    
    /**
     * Writes the lowest `bytes` bytes little-endian and returns the offset just past them. For
     * example, 0x0102 with 2 bytes gives {0x02, 0x01}. A count of 0 or less writes nothing.
     */
    public static int writeLongBytes(long lng, byte[] record, int ofs, int bytes) {
        if (bytes > 8) {
            throw new IllegalArgumentException("Cannot extract more than 8 bytes from a long.");
        }
        for (int i = 0; i < bytes; i++) {
            record[i + ofs] = (byte) ((lng & (0xFFL << (i * 8))) >>> (i * 8));
        }
        return ofs + bytes;
    }
    
    /**
     * Reads little-endian and zero-extends when fewer than 8 bytes are read. For example, {0xFF}
     * with 1 byte gives 255, not -1.
     */
    public static long readLongBytes(byte[] record, int ofs, int bytes) {
        if (bytes > 8) {
            throw new IllegalArgumentException("Cannot fit more than 8 bytes in a long.");
        }
        long lng = 0;
        for (int i = 0; i < bytes; i++) {
            lng = lng | (((long) (record[i + ofs] & 0xFF)) << (i * 8));
        }
        return lng;
    }
    
    public static long readLongOfLength(byte[] bytes, int length) {
        return readLongBytes(bytes, 0, length);
    }
    
    /**
     * The little-endian counterpart of readLong; the two give different values for the same bytes.
     */
    public static long readLittleLong(byte[] bytes) {
        return readLongOfLength(bytes, LONG_BYTES);
    }

    private static final int LONG_BYTES = 8;
}
