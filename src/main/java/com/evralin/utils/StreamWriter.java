/*
 * Writes strings and byte arrays as length-prefixed records: a 4-byte big-endian count, then the
 * bytes, with null written as a zero count.
 */
package com.evralin.utils;

import java.io.IOException;
import java.io.OutputStream;

public class StreamWriter {
    
    public static void writeString(String stringToWrite, OutputStream out) {
        writeBytes(StringBytes.toBytes(stringToWrite), out);
    }
        
    public static void writeBytes(byte[] bytesToWrite, OutputStream out) {
        try {
            // write the data
            int size = bytesToWrite == null ? 0 : bytesToWrite.length;
            out.write(Encodings.intToBytes(size));
            if (size > 0) {
                out.write(bytesToWrite);
            }
        } catch (IOException ioe) {
            // The IOException escapes unchecked, so callers get it without a throws clause;
            // sneakyThrow never returns normally.
            throw sneakyThrow(ioe);
        }
    }

    /**
     * Rethrows the given exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
