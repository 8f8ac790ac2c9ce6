package com.evralin.utils.datastorage;

import com.evralin.c.AudioProcessor;

/**
 * Interface for file/directory management utility.
 * Provides exists, create, list and delete raw operations.
 */
public interface FileDirectoryUtility extends AudioProcessor {
    public boolean exists2(String path);
    /**
     * Only this operation reports failure by exception; deletePath gives no result at all.
     */
    public void createDirectory(String path) throws java.io.IOException;
    public void deletePath(String path);
    public String[] listNames(String path);
}
