/*
 * Formats a byte count as a size with one decimal digit, using powers of 1000 for SI or 1024
 * otherwise.
 */
package com.evralin.utils;

public class FileSizeFormatter {
    public static String formatBytes(long bytes, boolean sizeInSI) {
        int unit = sizeInSI ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = 0;
        // Keeps one extra decimal digit, truncated: 1536 with unit 1024 gives tempBytes 15360/1024
        // = 15 and exp 1, printing "1.5 KB".
        long tempBytes = bytes * 10;
        while (bytes >= unit) {
            exp++;
            bytes = bytes / unit;
            tempBytes = tempBytes / unit;
        }
        String pre = ("" + (sizeInSI ? "kMGTPE" : "KMGTPE").charAt(exp - 1));
        String bytesStr = String.valueOf(tempBytes / 10) + "." + String.valueOf(tempBytes % 10);
        return bytesStr + " " + pre + "B";
    }

    public static String format(long bytes) {
        return formatBytes(bytes, true);
    }


}
