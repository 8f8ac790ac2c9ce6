/*
 * Adapts RandomAccessFile to FileAccess and keeps the constructor's path, so delete can close the
 * handle and then remove the file. isAtEnd and truncate are built on the inherited file pointer
 * and length.
 */
package com.evralin.utils.datastorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DeletableRandomAccessFile extends RandomAccessFile implements FileAccess {

    private String path;

    public DeletableRandomAccessFile(String name, String mode) throws FileNotFoundException {
        super(name, mode);
        path = name;
    }

    @Override
    public void delete() throws IOException {
        super.close();
        File f = new File(path);
        boolean wasDeleted = f.delete();
        // A false result from File.delete counts as a failure only if the file still exists
        // afterwards.
        if (!wasDeleted && f.exists()) {
            throw new IOException("File " + path + " cannot be deleted.");
        }
    }

    @Override
    public boolean isAtEnd() throws IOException {
        return getFilePointer() >= length();
    }

    @Override
    public void truncate(long len) throws IOException {
        // Only shrinking is allowed here, whereas setLength on its own would also grow the file.
        if (len > length())
            throw new IOException("Cannot truncate file to " + len + " (higher than current length: " + length() + ")");
        setLength(len);
    }
}
