/*
 * Copies one RawFile into another through a 4096-byte buffer: run repeats copyChunk until it
 * returns false, either at end of input after closing both files or when an IOException is caught.
 */
package com.evralin.utils.datastorage;

import java.io.IOException;

/**
 * Copies contents of one file to another
 *
 */
public class StreamCopier
{

	private RawFile input;

	private RawFile output;

	private byte[] buffer;

	public StreamCopier(RawFile input, RawFile output)
	{
		this.input = input;
		this.output = output;
		this.buffer = new byte[4096];
	}

	public void run()
	{
		boolean copied;
		do
		{
			copied = copyChunk();
		} while (copied);
	}

	protected boolean copyChunk()
	{
		boolean b = false;
		try
		{
			if (input.isAtEnd())
			{
				finish();
			}
			else
			{
				int read = input.read(buffer, 0, buffer.length);
				// Writes only the count actually read, so a short last chunk adds no stale bytes
				// left in the buffer.
				output.write(buffer, 0, read);
				b = true;
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return b;
	}

	protected void finish()
	{
		input.close();
		output.close();
	}

}
