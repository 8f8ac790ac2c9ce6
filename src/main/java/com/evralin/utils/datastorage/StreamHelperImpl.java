/*
 * Opens plain file streams for a path that setPath must set first; until then both open methods
 * throw an IOException from checkInitialized. Each open call creates a new stream, which the
 * caller must close.
 */
package com.evralin.utils.datastorage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StreamHelperImpl extends com.evralin.utils.datastorage.StreamHelper
{
	private String path;
	

	private void checkInitialized() throws IOException
	{
		if (path == null)
		{
			throw new IOException("Stream helper is not initialized");
		}
	}

	@Override
	public DataInputStream openInput() throws IOException
	{
		checkInitialized();
		return new DataInputStream(new FileInputStream(path));
	}

	@Override
	public DataOutputStream openOutput(boolean append) throws IOException
	{
		checkInitialized();
		// With append false, FileOutputStream truncates an existing file.
		return new DataOutputStream(new FileOutputStream(path, append));
	}

	@Override
	public void setPath(String path)
    {
		this.path = path;
    }
	
	@Override
    public boolean isFileNotFound(IOException e)
    {
    	return e instanceof FileNotFoundException;
    }

	
}
