package com.evralin.utils.datastorage;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Collects records in a byte array buffer and writes them to the
 * underlying data storage when the buffer is flushed.
 *
 */
public class RecordBuffer  
{

	private final StreamRegistry owner;

	private volatile boolean inUse;

	private final String name;

	private final boolean persistent;

	private final int size;

	private final QnBinaryDataStorage storage;

	private final byte[] array;

	private final ByteBuffer buffer;

	/**
	 * Whether the file existed when this buffer was created. Always false when persistent is
	 * false.
	 */
	final boolean existedOnOpen;

	/**
	 * Package-visible route used by StreamRegistry. The marker is unused and only sets this
	 * signature apart from the private one.
	 */
	RecordBuffer(StreamRegistry owner, String name, boolean persistent,
		int size, AccessMarker marker)
	{
		this(owner, name, persistent, size);
	}

	/*
	 * Give the registry access to the private open and close methods
	 */
	static void openHandle(RecordBuffer b)
	{
		b.open();
	}

	static void closeHandle(RecordBuffer b)
	{
		b.closeStorage();
	}


	private RecordBuffer(StreamRegistry owner, String name, 
		boolean persistent, int size)
	{
		this.owner = owner;
		this.inUse = false;
		this.name = name;
		this.persistent = persistent;
		this.size = size;
		this.storage = QnBinaryDataStorage.create(name);
		// A size of 0 or less selects text mode: there is no block buffer, and only writeText
		// writes.
		if (size <= 0)
		{
			this.array = null;
			this.buffer = null;
		}
		else
		{
			this.array = new byte[size];
			buffer = ByteBuffer.wrap(array);
		}
		if (persistent)
		{
			existedOnOpen = storage.exists();
		}
		else
		{
			existedOnOpen = false;
		}
	}

	public synchronized boolean isOpen()
	{
		return storage.isOpen();
	}

	private synchronized void open()
	{
		// StreamRegistry passes its truncateOnOpen argument as persistent.
		storage.openForWrite(persistent);
	}

	public synchronized boolean exists()
	{
		return existedOnOpen;
	}

	private synchronized void closeStorage()
	{
		storage.flush();
		storage.close();
	}




	/**
	 * Works only without a block buffer and returns false otherwise. Text is written as UTF-8.
	 */
	public synchronized boolean writeText(String text)
	{
		boolean result = false;
		if (buffer == null)
		{
			try
			{
				byte[] data = text.getBytes("UTF-8");
				storage.write(data, data.length, false);
			}
			catch (UnsupportedEncodingException ex)
			{
				ex.printStackTrace();
			}
			result = true;
		}
		return result;
	}


	/**
	 * Returns a buffer which can be filled with bytes and must
	 *  always be followed by flushBuffer(). Waits while the buffer
	 *  is still in use, so the buffer can be safely filled without
	 *  synchronizing.
	 *
	 * @return null if no buffer was defined or the storage is not open
	 */
	public synchronized ByteBuffer getBuffer()
	{
		ByteBuffer result = null;
		if (buffer != null)
		{
			// Blocks until the current holder calls flushBuffer. An interrupt is logged and the
			// wait goes on.
			while (inUse)
			{
				try
				{
					wait();
				}
				catch (InterruptedException ex)
				{
					ex.printStackTrace();
				}
			}
			if (storage.isOpen())
			{
				inUse = true;
				// rewind only resets the position. Bytes from the previous record stay wherever
				// the caller does not overwrite them.
				buffer.rewind();
				result = buffer;
			}
		}
		return result;
	}


	/**
	 * Writes the whole inner block buffer to the underlying storage
	 * and releases the buffer for the next user.
	 *
	 * @return boolean false if buffer was not flushed, and
	 *  true if it was.
	 */
	public synchronized boolean flushBuffer()
	{
		boolean result = false;
		if (buffer != null && storage.isOpen())
		{
			// Always writes the full size bytes, whatever the buffer position is.
			storage.write(array, size, false);
			result = true;
		}
		if (buffer != null)
		{
			inUse = false;
			// Waking one waiter is enough, because only one caller can hold the buffer at a time.
			notify();
		}
		return result;
	}

	public long getStartTime()
	{
		// The owner's last start time, or 0 before the first start().
		return owner.startTime;
	}

	public boolean isRegistered()
	{
		return owner.streams.containsKey(name);
	}





}
