/*
 * Stores one named file in the app's private files directory, open either for reading or for
 * writing, one session at a time. Reads go straight to the file stream or, with preload, are
 * served from a copy of the whole file in memory. Writes collect in a memory buffer that starts at
 * 128 KiB and doubles up to 2 MiB, reaching the file only through flush, which also writes a
 * pending header once. close does not flush, so callers must flush before closing.
 */
package com.evralin.utils.datastorage;

import android.content.Context;

import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;

public final class QnBinaryDataStorageImpl extends QnBinaryDataStorage {
    private static final Logger logger =
            Logger.getClassLogger(QnBinaryDataStorageImpl.class);
  
    private String fileName;
    /**
     * opened and writeMode together give the state: closed, open for reading, or open for writing;
     * read, write and flush check both.
     */
    private boolean opened = false;
    private boolean writeMode = false;
    private java.io.FileOutputStream outputStream = null;
    private java.io.FileInputStream inputStream = null;
    /**
     * writeBuffer holds unflushed data in its first writeBufferCount bytes; every openForWrite
     * replaces it with a fresh 128 KiB array.
     */
    private byte[] writeBuffer = null;
    private int writeBufferCount = 0;
    /**
     * A non-null readBuffer means the file was preloaded; readPosition is the next unread index in
     * it.
     */
    private byte[] readBuffer = null;
    private int readPosition = 0;
    /**
     * When headerLength is positive, flush writes headerBuffer once before any buffered data, and
     * headerWritten records that it did.
     */
    private int headerLength = 0;
    private boolean headerWritten = false;
    private byte[] headerBuffer = null;

    @Override
    protected void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean exists() {
        // Same directory that openFileInput and openFileOutput use, so this tells whether
        // openForRead can find the file.
        File file = new File(AppContextHolder.getContext().getFilesDir().toString() + "/" + fileName);
        return file.exists();
    }

    @Override
    public String[] listFiles2() {
        File filesDir = new File(AppContextHolder.getContext().getFilesDir().toString());
        File [] files = filesDir.listFiles();
        String[] result = new String[files.length];
        for(int i = 0; i < files.length; i++)
            result[i] = files[i].getName();
        return result;
    }

    /*
     * Opens file for reading data.
     * @param preload If set true, content is copied into internal buffer and readed from there.
     * @return True when file successfully opened.
     */
    @Override
    public boolean openForRead(boolean preload) {
        // Only one session at a time: a second open of either kind fails until close.
        if (opened) {
            logger.error("File already opened: " + fileName);
            return false;
        }
        try {
            inputStream = AppContextHolder.getContext().openFileInput(fileName);
        } catch(FileNotFoundException e) {
            logger.error("Cannot open file for reading:" + fileName + " : " + e.getMessage());
            return false;
        }
        // Cleared so a plain open after a preloaded one reads from the stream instead of stale
        // bytes.
        readBuffer = null;
        if (preload) {
            File file = new File(AppContextHolder.getContext().getFilesDir().toString() + "/" + fileName);
            // The buffer size comes from the file length cast to int, and a single read call fills
            // it; a read error is only logged and the file still counts as opened.
            int preloadCount = (int)file.length();
            readBuffer = new byte[preloadCount];
            readPosition = 0;
            try {
                preloadCount = inputStream.read(readBuffer, 0, readBuffer.length);
            } catch(java.io.IOException e) {
                logger.error("Error while reading file: " + fileName + " : " + e.getMessage());
            }
        }
        
        opened = true;
        writeMode = false;
        logger.info("File opened in read mode: " + fileName);
        return true;
    }
    
    /*
     * Opens file for writing data.
     *
     * @param append When set true, data are appended to the existing content.
     * @return True when file successfully opened.
     */
    @Override
    public boolean openForWrite(boolean append) {
        if (opened) {
            logger.error("File already opened: " + fileName);
            return false;
        }
        try {
            String realPathName = fileName;
            // MODE_PRIVATE alone replaces existing content; adding MODE_APPEND keeps it and writes
            // after it.
            int mode = Context.MODE_PRIVATE;
            if (append) {
                mode |= Context.MODE_APPEND;
            }
            outputStream = AppContextHolder.getContext().openFileOutput(realPathName, mode);
        } catch(FileNotFoundException e) {
            logger.error("Cannot open file for writing:" + fileName + " : " + e.getMessage());
            return false;
        }

        opened = true;
        writeMode = true;
        writeBuffer = new byte[128 * 1024];
        writeBufferCount = 0;

        logger.info("File opened in write mode: " + AppContextHolder.getContext().getFilesDir().toString() + "/" + fileName);
        return true;
    }
    
    /*
     * Tells whether file is opened.
     */
    @Override
    public boolean isOpen() {
        return opened;
    }

    /*
     * Reads data from opened file.
     * @param dst Buffer to be filled.
     * @param length Max bytes to read.
     * @return Number of bytes properly read, -1 on IOError or when reaching end of file.
     */
    @Override
    public int read(byte []dst, int length) {
        if (!opened) {
            logger.error("File is not opened: " + fileName);
            return -1;
        }
        if (writeMode) {
            logger.error("File in write mode: " + fileName);
            return -1;
        }
        
        if (readBuffer == null) {
            try {
                length = inputStream.read(dst, 0, length);
            } catch(java.io.IOException e) {
                logger.error("Error while reading file: " + fileName + " : " + e.getMessage());
                return -1;
            }

            return length;
        }

        // Preloaded path: bytes always land at dst[0]. For a 10-byte file read 4 at a time, calls
        // return 4, 4, 2, then -1.
        if (readPosition >= readBuffer.length) {
            return -1;
        }

        if (readPosition + length <= readBuffer.length) {
            System.arraycopy(readBuffer, readPosition, dst, 0, length);
            readPosition += length;
            return length;
        }

        length = readBuffer.length - readPosition;
        System.arraycopy(readBuffer, readPosition, dst, 0, length);
        readPosition = readBuffer.length;
        return length; 
   }
    
    @Override
    public int write(byte []buf, int length, boolean flush) {
        // Checks run in this order, so an oversized length fails even on a closed file.
        if (buf.length < length) {
            logger.error("Data buffer is smaller than requested write size: " + fileName);
            return -1;
        }
        if (!opened) {
            logger.error("Write error: File is not opened: " + fileName);
            return -1;
        }
        if (!writeMode) {
            logger.error("File in read mode: " + fileName);
            return -1;
        }

        // Growth happens at most once per call. With 100000 bytes held in 131072 and length 50000,
        // capacity doubles to 262144; once the buffer is 2 MiB, doubling would give 4 MiB, above
        // the limit, so the buffer is flushed instead.
        if (writeBufferCount + length > writeBuffer.length) {
            byte[] prev = writeBuffer;
            int size = prev.length * 2;
            if (size > 2048 * 1024) {
                flush();
                logger.info("Forcing flushing buffer to disk");
            } else {
                writeBuffer = new byte[size];
                System.arraycopy(prev, 0, writeBuffer, 0, writeBufferCount);
                logger.info("Increasing buffer size to :" + writeBuffer.length);
            }
        }

        // Still no room, for example 300000 bytes into an empty buffer just grown to 262144: held
        // data are flushed first to keep file order, then this chunk goes straight to the stream.
        if (writeBufferCount + length > writeBuffer.length) {
            flush();
            writeRaw(buf, 0, length);
            return -1;
        }
        
        // Fits: appended after the held bytes, and pushed to the file at once when flush is true.
        System.arraycopy(buf, 0, writeBuffer, writeBufferCount, length);
        writeBufferCount += length;
        if (flush) {
            flush();
        }
        
        return -1;
    }

    /*
     * Call this to close opened file.
     * @return True when file was closed successfully.
     */
    @Override
    public boolean close() {
        if (!opened) {
            logger.error("Close error: file is not opened:" + fileName);
            return false;
        }

        // Close never flushes; bytes still in writeBuffer or an unwritten header are only warned
        // about and are lost.
        if (writeMode) {
            if (headerLength > 0 && !headerWritten) {
                logger.warn("Warning: Header is et but was not written: " + fileName);
            }
            if (writeBufferCount > 0) {
                logger.warn("Warning: Some data were not flushed (written): " + fileName);
            }
            try {
                // opened is cleared before closing, so even a failing close leaves the object
                // closed and ready to reopen.
                opened = false;
                outputStream.close();
                logger.info("File closed: " + fileName);
            } catch (java.io.IOException e) {
                logger.error("Error while closing file:" + fileName + " : " + e.getMessage());
                return false;
            }            
        } else {
            try {
                opened = false;
                inputStream.close();
                logger.info("File closed: " + fileName);
            } catch (java.io.IOException e) {
                logger.error("Error while closing file:" + fileName + " : " + e.getMessage());
                return false;
            }
        }

        return true;
    }
    
    /**
     * Returns length on success and 0 when closed, in read mode or on IOException; callers compare
     * it with the length they expected.
     */
    private int writeRaw(byte[] buf, int offset, int length) {
        if (!opened || !writeMode) {
            return 0;
        }        
        try {
            outputStream.write(buf, offset, length);
            return length;
        } catch (java.io.IOException e) {
            logger.error("Error while writing in file: " + fileName + " : " + e.getMessage());
            return 0;
        }

    }
    
    /*
     * Flushes data from buffer into disk.
     */
    @Override
    public int flush() {
        if (!opened) {
            logger.error("Flush error: file is not opened:" + fileName);
            return -1;
        }

        if (!writeMode) {
            logger.error("File in read mode: " + fileName);
            return -1;
        }
        
        // A positive headerLength with no headerBuffer stops the flush before any data are
        // written.
        if (headerLength > 0) {
            if (headerBuffer == null) {
                logger.error("Error: Header buffer is null: " + fileName);
                return -1;
            }
            if (!headerWritten) {
                if (writeRaw(headerBuffer, 0, headerBuffer.length) != headerBuffer.length) {
                    logger.error("Error while writing header in file: " + fileName);
                    return -1;
                } else {
                    headerWritten = true;
                }
            }
        }
        
        if (writeBufferCount > 0) {
            // The count is reset only after a full write; on failure the data stay buffered and
            // the next flush retries them.
            if (writeRaw(writeBuffer, 0, writeBufferCount) == writeBufferCount) {
                writeBufferCount = 0;
            }
        }

        return -1;
    }
    
    /*
     * Removes file with all content.
     */
    @Override
    public void delete() {
        // deleteFile removes the name from the private files directory without checking whether
        // this object has it open; failure is only logged.
        if (!AppContextHolder.getContext().deleteFile(fileName))
            logger.error("Error while deleting file:" + fileName);
    }
}
