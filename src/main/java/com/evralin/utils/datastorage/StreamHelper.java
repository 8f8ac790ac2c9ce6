package com.evralin.utils.datastorage;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Abstracts the creation of data streams for a file path.
 */
public abstract class StreamHelper implements AudioProcessor
{
	
    public abstract void setPath(String path);
	
	public abstract DataInputStream openInput() throws IOException;
	
	public abstract DataOutputStream openOutput(boolean append) throws IOException;

	public abstract boolean isFileNotFound(IOException e);

    static Class cachedClass;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * This is an abstract class, so the component factory decides which
	 * implementation is created.
	 */
	public static StreamHelper getInstance()
	{
		// The Class lookup is cached in a static field without locking, which is harmless because
		// every lookup yields the same Class. A missing class surfaces as NoClassDefFoundError.
		cachedClass = (null == cachedClass ? (cachedClass = classForName("com.evralin.utils.datastorage.StreamHelper")) : cachedClass);
		// ComponentFactory picks the concrete subclass. Callers must call setPath before opening
		// any stream.
		return (com.evralin.utils.datastorage.StreamHelper)ComponentFactory.createInstance(cachedClass);
	}
}
