/*
 * Declares the seek, read, write, truncate and lifecycle operations the storage code performs on a
 * file, so callers need not depend on one concrete file class.
 */
package com.evralin.utils.datastorage;

import java.io.IOException;

public interface FileAccess {
    void close() throws IOException;

    void delete() throws IOException;

    long getFilePointer() throws IOException;

    boolean isAtEnd() throws IOException;

    void seek(long pos) throws IOException;

    long length() throws IOException;

    int read(byte[] b, int off, int len) throws IOException;

    void readFully(byte[] b) throws IOException;

    int readInt() throws IOException;

    String readUTF() throws IOException;

    void write(byte[] b) throws IOException;

    void write(byte[] b, int off, int len) throws IOException;

    void writeInt(int v) throws IOException;

    void writeUTF(String v) throws IOException;

    /**
     * Cuts the file to len bytes, and the implementation shown rejects a len above the current
     * length.
     */
    void truncate(long len) throws IOException;
}
