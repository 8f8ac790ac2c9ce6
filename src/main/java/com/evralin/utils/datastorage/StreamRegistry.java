/*
 * Keeps one registry per name and, within it, one RecordBuffer per record name, each writing to a
 * file named after the registry and the record. A generation counter numbers successive runs:
 * enabling loads it from name.dat, start stores it and opens every buffer, and save closes and
 * forgets all buffers and advances the counter. Buffers created while started are opened at once;
 * the rest wait for start.
 */
package com.evralin.utils.datastorage;

import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A named registry for opening and monitoring data files
 *
 */
public class StreamRegistry  
{

	/**
	 * Shared by all instances, mapping registry name to StreamRegistry, and accessed through the
	 * static synchronized getInstance.
	 */
	private static final Hashtable registry =  new 
	   Hashtable();

	/**
	 * Maps record name to RecordBuffer. RecordBuffer reads it directly to report whether it is
	 * registered, so its entries disappear after save.
	 */
	protected final Hashtable streams;

	protected long startTime;

	protected boolean started;

	protected int generation;

	protected boolean enabled;

	protected final String name;

	private StreamRegistry(String name)
	{
		this.streams =  new  Hashtable();
		this.startTime = 0;
		this.started = false;
		this.generation = 0;
		this.enabled = false;
		this.name = name;
		if (enabled)
		{
			loadGeneration();
		}
	}

	public static synchronized StreamRegistry getInstance(
		String name)
	{
		if (!registry.containsKey(name))
		{
			StreamRegistry tracker =  new StreamRegistry(name);
			registry.put(name, tracker);
		}
		return ((StreamRegistry)registry.get(name));
	}

	public synchronized void setEnabled(boolean enabled)
	{
		// The enabled state cannot change while started, and only a change from false to true
		// reloads the generation.
		if (!started)
		{
			if (!(this.enabled) && enabled)
			{
				loadGeneration();
			}
			this.enabled = enabled;
		}
	}


	public synchronized boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Only acts while stopped. It deletes every stored file whose name starts with this registry's
	 * name followed by a dot, including name.dat.
	 */
	public synchronized void deleteStoredFiles()
	{
		if (!started)
		{
			QnBinaryDataStorage rootDir =
				 QnBinaryDataStorage.create(name);
			String[] list = rootDir.listFiles2();
			for (int i = 0; i < list.length; i++)
			{
				if (list[i].startsWith(name + "."))
				{
					QnBinaryDataStorage toDelete =
						 QnBinaryDataStorage.create(list[i]);
					toDelete.delete();
				}
			}
			generation = 0;
		}
	}

	public int getGeneration()
	{
		return generation;
	}


	private void loadGeneration()
	{
		if (!started)
		{

			QnBinaryDataStorage genFile = 
				QnBinaryDataStorage.create(new StringBuffer()
				.append(name).append(".dat")
				.toString());
			// -1 marks that no valid value was read. For example, a stored 4 yields generation 5,
			// while a missing or short file falls back to 0.
			generation = -1;
			if (genFile.exists() && genFile.openForRead(true))
			{

				final int len = 4;
				byte[] bytes =  new byte[len];
				if (genFile.read(bytes, len) == len)
				{
					ByteBuffer reader =  ByteBuffer.wrap(bytes);
					int g = reader.getInt();
					generation =  (g + 1);
				}
				genFile.close();
			}
			if (generation < 0)
			{
				generation = 0;
			}

		}
	}

	private void saveGeneration()
	{

		if (!started)
		{

			QnBinaryDataStorage genFile = 
				QnBinaryDataStorage.create(new StringBuffer()
				.append(name).append(".dat")
				.toString());
			if (genFile.openForWriteDefault())
			{
				byte[] b = new byte[4];
				ByteBuffer oa =  ByteBuffer.wrap(b);
				// Stores the generation used by this run, so the next loadGeneration resumes one
				// higher.
				oa.putInt(generation);
				genFile.write(b, 4, true);
				genFile.close();
			}
		}
	}



	public synchronized RecordBuffer getStream(String recordName,
		 boolean addGeneration, boolean truncateOnOpen)
	{
		return createStream(recordName, 0, addGeneration, truncateOnOpen);
	}

	/**
	 * If addGeneration is true, the current generation number is
	 *  appended to the file name of the record buffer, like
	 *  'name.xyz4.dat' for generation 4, otherwise the same file
	 *  name is used in every generation.
	 */
	public synchronized RecordBuffer createStream(String recordName, 
		 int recordSize, boolean addGeneration, 
		boolean truncateOnOpen)
	{
		RecordBuffer result = null;
		// A negative size returns null. Size 0 gives a RecordBuffer without a buffer, which writes
		// text directly.
		if (recordSize >= 0)
		{
			// An existing record is returned unchanged, even if the other arguments differ.
			if (streams.containsKey(recordName))
			{
				result = (RecordBuffer)streams.get(recordName);
			}
			else
			{
				String template = new StringBuffer()
					.append(name).append(".")
					.append(recordName).toString();
				// Example: registry 'log', record 'xyz' and generation 4 give 'log.xyz4.dat', or
				// 'log.xyz.dat' without the generation.
				String fileName = addGeneration ? 
					new StringBuffer()
					.append(template).append(generation)
					.toString() :
					template;
				fileName = new StringBuffer().append(fileName)
					.append(".dat").toString();
				// truncateOnOpen becomes the buffer's persistent flag, which it passes to
				// openForWrite.
				result = new RecordBuffer(this, fileName, truncateOnOpen,
					 recordSize, null);
				streams.put(recordName, result);
				if (started)
				{
					RecordBuffer.openHandle(result);
				}
			}
		}
		return result;
	}

	public synchronized boolean save()
	{
		boolean result = false;
		if (started)
		{
			Enumeration e = streams.keys();
			while (e.hasMoreElements())
			{
				String recordName = (String)e.nextElement();
				RecordBuffer.closeHandle(
					(RecordBuffer)streams.get(recordName));
			}
			// Because the map is cleared, buffers must be created again before the next start.
			streams.clear();
			started = false;
			generation++;
			result = true;
		}
		return result;
	}

	public synchronized boolean start()
	{
		boolean result = false;
		if (!started && enabled)
		{
			startTime = System.currentTimeMillis();
			// This must run before started is set, because saveGeneration does nothing once
			// started.
			saveGeneration();
			Enumeration e = streams.keys();
			while (e.hasMoreElements())
			{
				String recordName = (String)e.nextElement();
				RecordBuffer.openHandle(
					(RecordBuffer)streams.get(recordName));
			}
			started = true;
			result = true;
		}
		return result;
	}


}
