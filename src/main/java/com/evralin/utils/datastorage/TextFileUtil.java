package com.evralin.utils.datastorage;

import java.io.IOException;
import java.util.Vector;

public class TextFileUtil
{

    /**
     * When external storage is mounted, the name is resolved under the external root, e.g.
     * "/sdcard/" plus "a.txt" gives "/sdcard/a.txt". Otherwise the name is used unchanged.
     */
    private static String withBasePath(String fileName)
    {
        QnFilePath pathHelper = QnFilePath.getInstance();
        return pathHelper.isExternalMounted() ? new StringBuffer()
                .append(
                        pathHelper.ensureTrailingSeparator(pathHelper
                                .getExternalRoot())).append(fileName)
                .toString() : fileName;
    }

    public static boolean exists(String fileName)
    {
        return RawFile.existsAbsolute(withBasePath(fileName));
    }

    /**
     * Reads the whole file into one array sized by its length. Returns null on any IOException.
     */
    private static byte[] readAllBytes(String path)
    {
        byte[] buf = null;
        RawFile file = null;
        try
        {
            file = new RawFile(path, "r", true);
            buf = new byte[(int)file.length()];
            file.readFully(buf);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            buf = null;
        }
        finally
        {
            if (file != null)
            {
                try
                {
                    file.close();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        return buf;
    }

    /**
     * Looks either for unixy or windowsy flavor of line ending
     * 
     * @param text
     * @param start
     * @return
     */
    private static int indexOfLineEnd(String text, int start)
    {
        // '\n' is searched first. For "\r\n" endings the '\r' stays at the end of the line, and
        // readLines removes it with trim. Files that use only '\r' still split, because no '\n' is
        // ever found.
        int p = text.indexOf('\n', start);
        if (p == -1)
        {
            p = text.indexOf('\r', start);
        }
        // After this, -1 is returned only once start has passed the end of the text, and that ends
        // the readLines loop.
        if (p == -1 && start < text.length())
        {
            // We can load last line even without line ending.
            p = text.length();
        }
        return p;
    }

    /**
     * Reads whole file into a sequence of lines
     * 
     * @param path
     * @return
     */
    public static Vector readLines(String path)
    {
        // Returns null when the file is missing or unreadable. Each line is trimmed and blank
        // lines are dropped, so an all-blank file gives an empty Vector. Bytes are decoded with
        // the platform default charset.
        path = withBasePath(path);
        if (!RawFile.existsAbsolute(path))
        {
            return null;
        }
        byte[] buf = readAllBytes(path);
        if (buf == null)
        {
            return null;
        }
        Vector result = new Vector();
        String text = new String(buf);
        int start = 0;
        for (int p = indexOfLineEnd(text, start); p != -1; 
                 p = indexOfLineEnd(text, start))
        {
            String line = text.substring(start, p).trim();
            if (line.length() > 0)
            {
                result.addElement(line);
            }
            // Steps over the single terminator char that was found. For "\r\n" this is the '\n',
            // and the '\r' was already cut off by trim.
            start = p + 1;
        }
        return result;
    }

    /**
     * Returns the integer at some position in a vector of integers
     * represented as strings. If there is no item at pos or the
     * value at [pos] is not an integer, defValue will be returned
     * 
     * @param data
     * @param pos
     * @param defValue
     * @return
     */
    public static int parseIntAt(Vector data, int pos, int defValue)
    {
        int result = defValue;
        if (data != null && data.size() > pos)
        {
            try
            {
                // Elements must be Strings. Text such as "12a" is logged and defValue is kept.
                result = Integer.parseInt((String)data.elementAt(pos));
            }
            catch (NumberFormatException ex)
            {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * More readable form of the above. Parses the value as number of
     * minutes and returns value as milliseconds
     * 
     * @param data
     * @param pos
     * @param defValue
     * @return
     */
    public static int parseMinutesAt(Vector data, int pos, int defValue)
    {
        // -1 serves as the "missing" marker, so a stored -1 also yields defValue. defValue is
        // returned unconverted. Example: "5" gives 5 * 60 * 1000 = 300000.
        int result = parseIntAt(data, pos, -1);
        return result != -1 ? result * 60 * 1000 : defValue;
    }

    /**
     * More readable form of the above. Parses the value as number of
     * seconds and returns value as milliseconds
     * 
     * @param data
     * @param pos
     * @param defValue
     * @return
     */
    public static int parseSecondsAt(Vector data, int pos, int defValue)
    {
        // Same -1 rule as above. Example: "30" gives 30000.
        int result = parseIntAt(data, pos, -1);
        return result != -1 ? result * 1000 : defValue;
    }

}
