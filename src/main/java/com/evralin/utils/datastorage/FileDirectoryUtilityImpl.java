/*
 * Implements exists, create, delete and list on top of java.io.File, taking paths as plain
 * strings. Creation makes only the last path level, deletion walks directories depth-first, and
 * listing never returns null.
 */
package com.evralin.utils.datastorage;

import java.io.File;

/**
 * Default implementation of file/directory management utility.
 * Uses java.io.File for the underlying operations.
 */
public class FileDirectoryUtilityImpl implements FileDirectoryUtility {

    @Override
    public boolean exists2(String path) {
        return (new File(path)).exists();
    }

    @Override
    public void createDirectory(String path) throws java.io.IOException {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdir creates one level only, so a missing parent makes this throw; an existing
            // path, even a plain file, is not an error.
            if (!dir.mkdir()) {
                throw new java.io.IOException("Failed to create directory: " + path);
            }
        }
    }

    /**
     * Children go before their directory because File.delete fails on a non-empty one; each delete
     * failure is ignored.
     */
    private void deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for(File each:files)
                    deleteRecursive(each);
            }
        }

        file.delete();
    }

    @Override
    public void deletePath(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            deleteRecursive(file);
        } else {
            file = new File(path);
            file.delete();
        }

    }

    @Override
    public String[] listNames(String path) {
        File file = new File(path);
        String[] result =  file.list();
        // File.list gives null when the path is not a directory or cannot be read; callers get an
        // empty array instead.
        if (result == null) {
            result = new String[0];
        }

        return result;
    }
}
