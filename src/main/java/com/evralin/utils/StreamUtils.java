/*
 * Reads an InputStream to its end as bytes, as a UTF-8 string, or as a Vector of non-empty lines.
 * readString and readLines both go through readAll, which closes the stream once every byte has
 * been read.
 */
package com.evralin.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class StreamUtils {

    public static byte[] readAll(InputStream src) throws IOException {
        ByteArrayOutputStream dest = new ByteArrayOutputStream();

        byte[] block = new byte[1024];
        int len;
        // read may return fewer bytes than asked for, so only len bytes are copied each time. A
        // return of -1 marks the end of the stream.
        while ((len = src.read(block, 0, block.length)) != -1) {
            dest.write(block, 0, len);
        }

        dest.flush();
        byte[] data = dest.toByteArray();
        src.close();

        return data;
    }

    /**
     * Decodes the whole stream as UTF-8. A read error is printed and gives null.
     */
    public static String readString(InputStream src) {
        try {
            return new String(readAll(src), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void flushLine(StringBuffer line, Vector lines) {
        // An empty buffer adds nothing, which is how blank lines and CR LF pairs are skipped.
        if (line.length() > 0) {
            lines.addElement(line.toString());
            line.delete(0, line.length());
        }
    }

    public static Vector readLines(InputStream src) throws IOException {
        Vector result = new Vector();
        StringBuffer line = new StringBuffer();

        String content = new String(readAll(src), "UTF-8");
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            // Both CR and LF end a line, and empty lines are dropped, so "a\r\n\r\nb" gives ["a",
            // "b"].
            if (c == '\r' || c == '\n') {
                flushLine(line, result);
            } else {
                line.append(c);
            }
        }

        // Keeps a final line that has no trailing line break.
        flushLine(line, result);

        return result;
    }

}
