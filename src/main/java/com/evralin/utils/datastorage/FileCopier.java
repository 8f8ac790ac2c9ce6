/*
 * Copies from the input's current position to the output through a 4096-byte buffer, until the
 * input reports its end.
 */
package com.evralin.utils.datastorage;

import java.io.IOException;

/**
 * Copies the contents of one file to another, passing read and write errors on to the caller.
 * Neither file is closed here.
 */
public class FileCopier
{
	private final RawFile input;
	private final RawFile output;

	public FileCopier(RawFile input, RawFile output)
	{
		this.input = input;
		this.output = output;
	}

	public void run() throws IOException
	{
		byte[] buffer = new byte[4096];
		while (!input.isAtEnd())
		{
			int read = input.read(buffer, 0, buffer.length);
			// Only the bytes that the last read returned are written, so a short final read is
			// copied exactly.
			output.write(buffer, 0, read);
		}
	}
}
