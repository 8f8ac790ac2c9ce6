package com.evralin.utils.datastorage;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

/**
 * Storage of binary data.
 */

public abstract class QnBinaryDataStorage implements AudioProcessor {

    /**
     * Set on first create and reused by later calls.
     */
    static Class storageClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns null if the factory yields nothing; otherwise the name is set before the caller sees
     * the instance.
     */
    public static QnBinaryDataStorage create(String fileName) {
        if (storageClass == null) {
            storageClass = loadClass("com.evralin.utils.datastorage.QnBinaryDataStorage");
        }

        QnBinaryDataStorage result = (QnBinaryDataStorage)ComponentFactory.createInstance(storageClass);
        if (result != null) {
            result.setFileName(fileName);
        }

        return result;
    }
      
    /**
     * Called by create right after instantiation, before the instance is returned.
     */
    protected abstract void setFileName(String str);
    public abstract boolean exists();
    public abstract String[] listFiles2();
    /**
     * loadContent selects whether the whole file is read into memory when opened.
     */
    public abstract boolean openForRead(boolean loadContent);
    
    /**
    * Open file for writing data.
    *
    * @param append Set to true to append to the existing content.
    */
    public abstract boolean openForWrite(boolean append);
    
    /**
     * Opens without appending to existing content.
     */
    public boolean openForWriteDefault() {
        return openForWrite(false);
    }
    
    public abstract boolean isOpen();
    
    /**
    * Reads data from opened file.
    *
    * @param buf Buffer to be filled.
    * @param length Max bytes to read.
    * @return Number of bytes properly read, -1 on IOError or when reaching end of file.
    */
    public abstract int read(byte []buf, int length);
    
    /**
    * Write data to opened file.
    * Data are buffered and may be written to disk later.
    *
    * @param buf Buffer with data to be written. Data beyond the requested length are ignored.
    * @param length Number of bytes to be written.
    * @param flush If set true flushes immediately the written data to the disk.
    * @return Always -1.
    */
    public abstract int write(byte []buf, int length, boolean flush);
    
    /**
    * Call this to close opened file.
    */
    public abstract boolean close();
    
    /**
    * Flushes data from buffer into disk.
    */
    public abstract int flush();
    
    /*
     * Removes file with all content.
     */
    public abstract void delete();
}
