/*
 * Base for platform path handling: subclasses supply the separator and storage locations, and this
 * class builds string helpers on them. getInstance loads a class by name once and asks
 * ComponentFactory for an instance. incrementFileName adds or bumps a numeric counter in a name,
 * and getUniqueFileName repeats it until RawFile reports no such path. Looking up the external app
 * directory creates it, even just before deleteExternalAppDir removes it.
 */
package com.evralin.utils.datastorage;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.utils.QnVersion;
import text.regex.RegexMatcher;

/**
 * Manages access to corresponding external-drive folders.
 *
 * Contains also routines for generating unique file paths.
 */
public abstract class QnFilePath implements AudioProcessor {

    static Class fileDirectoryUtilityClass;
    static Class filePathClass;

    /**
     * A missing class surfaces as NoClassDefFoundError, an unchecked Error, so callers need no
     * throws clause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    public static QnFilePath getInstance() {
        if (filePathClass == null) {
            filePathClass = loadClass("com.evralin.utils.datastorage.QnFilePath");
        }

        return (QnFilePath) ComponentFactory.createInstance(filePathClass);
    }

    public String getDirectoryPrefix(String filePath, boolean includeSeparator) {
        String separator = getSeparator();
        // Starting at minus the separator length makes the first search begin at index 0; each
        // later search starts right after the previous match. For "/a/b/c.txt" the last match is
        // at 4, giving "/a/b", or "/a/b/" with includeSeparator; with no separator the result is
        // empty.
        int result0 = 0 - separator.length();
        int result1 = -1;
        while ((result0 = filePath.indexOf(separator, result0 + separator.length())) != -1) {
            result1 = result0;
        }

        if (result1 != -1) {
            if (includeSeparator) {
                result1 += separator.length();
            }
            filePath = filePath.substring(0, result1);
        } else {
            filePath = "";
        }

        return filePath;
    }

    public String collapseSeparators(String filePath) {
        StringBuffer result = new StringBuffer();
        // Only the separator's first character counts; a character is dropped when it and the one
        // before it both equal it, so "a//b///c" becomes "a/b/c".
        char separator = getSeparator().charAt(0);
        for(int i = 0; i < filePath.length(); i++)
            if (i > 0 && filePath.charAt(i) == separator && filePath.charAt(i - 1) == separator) {
            } else {
                result.append(filePath.charAt(i));
            }
        return result.toString();
    }
    
    public abstract String getInternalDir();
    public abstract String getSeparator();

    public String getFileName(String filePath) {
        String separator = getSeparator();

        // "/a/b/c.txt" gives "c.txt"; a path with no separator is returned as is.
        int lastSeparatorIndex = filePath.lastIndexOf(separator.charAt(0));
        if (lastSeparatorIndex != -1) {
            filePath = filePath.substring(lastSeparatorIndex + 1);
        }

        return filePath;
    }

    /*
     *  Returns application name with only [a-zA-Z0-9_] characters.
     */
    public static String getSanitizedAppName() {
        String appName = QnVersion.getInstance().getAppName();
        String sanitezed = "";
        String strangeChar, safeChs;
        int chIdx;

        // Keeps only ASCII letters, digits and underscore, so "My App-2" becomes "MyApp2".
        for (int i = 0; i < appName.length(); i++) {
            strangeChar = appName.substring(i, i+1);
            safeChs = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_0123456789";
            chIdx = safeChs.indexOf(strangeChar);
            if (chIdx != -1)
                sanitezed = sanitezed + strangeChar;
        }

        // A case-insensitive match of one fixed name is replaced by its exact spelling.
        if (sanitezed.equalsIgnoreCase("QTalkSecure"))
            sanitezed = "QTalkSecure";

        return sanitezed;
    }

    public abstract boolean isExternalMounted();

    public abstract String getExternalRoot();

    public abstract String ensureDir(String dirPath);

    protected abstract String getAppFolderName();

    public abstract String getImagesDir();

    public abstract String getVideoDir();

    public abstract String getAudioDir();

    public abstract String getDownloadsDir();

    public String getUniqueFileName(String filePath) {
        // The input itself is never returned; the loop ends only when RawFile reports the
        // candidate absent.
        String nextFilePath = incrementFileName(filePath);
        while(RawFile.existsAbsolute(nextFilePath))
            nextFilePath = incrementFileName(nextFilePath);
        return nextFilePath;
    }

    public String incrementFileName(String filePath) {
        String prefix = getDirectoryPrefix(filePath, true);
        filePath = filePath.substring(prefix.length());
        String extension = null;
        int dotIdx = filePath.lastIndexOf('.');
        if (dotIdx != -1) {
            extension = filePath.substring(dotIdx + 1);
            filePath = filePath.substring(0, dotIdx);
        }

        String iterationString = "0";
        // A non-empty, non-numeric extension is kept; the counter is taken from the end of the name
        if (extension == null || (extension.length() != 0 && !NUMERIC_PATTERN.match(extension))) {
            String suffix = "";
            // Scanning back collects trailing digits and hyphens. A dot ends the scan and drops
            // dot and counter, so "report.1.txt" yields suffix "1", name "report" and then
            // "report.2.txt". Any other character after index 0 discards what was collected and
            // sets suffix "0", keeping the name whole, so "file12.txt" becomes "file12.1.txt".
            for(int i = filePath.length() - 1; i >= 0; i--) {
                char ch = filePath.charAt(i);
                if (Character.isDigit(ch) || ch == '-') {
                    suffix = String.valueOf(ch) + suffix;
                } else
                    if (ch == '.' || i == 0) {
                        filePath = filePath.substring(0, i);
                        break;
                    } else {
                        String seg = filePath.substring(0, i);
                        if (seg.endsWith(getSeparator())) {
                            filePath = filePath.substring(0, i + 1);
                            break;
                        }
                        suffix = "0";
                        break;
                    }

            }

            iterationString = suffix;
        } else {
            // A numeric extension is itself the counter and is not written back as an extension,
            // so "report.3" gives "report.4"; an empty one, as in "name.", fails to parse and
            // gives "name.1".
            iterationString = extension;
            extension = null;
        }

        int iteration = 1;
        String resultFileName;
        // A name made only of the counter, such as "5", restarts at 1 and gives "5.1"; a counter
        // Integer.valueOf rejects, as in "x.1-2", also leaves 1 and gives "x.1".
        if (filePath.equals(iterationString)) {
            iteration = 1;
        } else {
            try {
                iteration = Integer.valueOf(iterationString).intValue() + 1;
            } catch(Exception e) {}
        }

        // The dot before the counter is left out only when both name and prefix are empty, so
        // ".txt" becomes "1.txt".
        resultFileName = filePath.length() + prefix.length() > 0 ? filePath + "."
                : "";
        resultFileName = resultFileName + String.valueOf(iteration);
        if (extension != null)
            resultFileName = resultFileName + "." + extension;

        filePath = prefix + resultFileName;
        return filePath;
    }

    public String ensureTrailingSeparator(String path) {
        return !path.endsWith(getSeparator()) ? path + getSeparator() : path;
    }

    /**
     * null when external storage is not mounted; otherwise root plus app folder, without a
     * trailing separator, created if missing.
     */
    public String getExternalAppDir() {
        if (!isExternalMounted())
            return null;

        String subDir = ensureTrailingSeparator(getExternalRoot()) + getAppFolderName();
        ensureDir(subDir);
        return subDir;
    }

    public void deleteExternalAppDir() {
        String dirPath = getExternalAppDir();

        if (dirPath != null) {
            if (fileDirectoryUtilityClass == null) {
                fileDirectoryUtilityClass = loadClass("com.evralin.utils.datastorage.FileDirectoryUtility");
            }

            FileDirectoryUtility dir = (FileDirectoryUtility)ComponentFactory.createInstance(fileDirectoryUtilityClass);

            dir.deletePath(dirPath);
        }
    }

    public abstract boolean rename(String oldPath, String newPath);

    /**
     * Matches strings made only of digits and hyphens, such as "12" or "3-4".
     */
    private static final RegexMatcher NUMERIC_PATTERN = new RegexMatcher("^[0-9\\-]+$");

}
