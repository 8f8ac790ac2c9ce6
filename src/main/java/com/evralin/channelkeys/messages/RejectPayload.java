/*
 * An empty message whose presence inside a channel control record marks it as a reject. It writes
 * nothing, and its reader only consumes the nested body.
 */
package com.evralin.channelkeys.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Marks a channel control record as a reject. It carries no fields; its presence is what
 * counts.
 */
public class RejectPayload implements Writable
{
	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		// No fields.
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		// Every nonzero tag is skipped rather than refused, so a body that carries fields still
		// reads to its end.
		while (true)
			{
				int tag = input.readTag();
				switch (tag)
					{
						case 0:
							{
								return ;
							}
						default:
							{
								input.skipField(tag);
							}
							break;
					}
			}
	}

}
