/*
 * Holds a name string (field 1) and a long delay (field 2); each is written only when its has flag
 * is set.
 */
package com.evralin.channelkeys.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * Stored named signal with its delay.
 */
public class DelayedRecord implements Writable
{
	public String getName()
	{
		return name;
	}

	public void setName(String newName)
	{
		name = newName;
		hasName = true;
	}

	/**
	 * An unset delay reads as 0, which this getter cannot tell apart from an explicit 0.
	 */
	public long getDelay()
	{
		return delay;
	}

	public void setDelay(long newDelay)
	{
		delay = newDelay;
		hasDelay = true;
	}

	@Override
	public final void writeTo(CodedOutputStream output) throws IOException
	{
		if (hasName)
			{
				output.writeString(1, name);
			}
		if (hasDelay)
			{
				output.writeInt64(2, delay);
			}
	}

	@Override
	public final void readFrom(CodedInputStream input) throws IOException
	{
		while (true)
			{
				int tag = input.readTag();
				// The delay's tag is 2*8+0 = 16 and the name's is 1*8+2 = 10. Other tags are
				// skipped, and the loop stops at a 0 tag.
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
						case (10):
							{
								name = input.readString();
								hasName = true;
							}
							break;
						case (16):
							{
								delay = input.readInt64();
								hasDelay = true;
							}
							break;
					}
			}
	}

	protected String name;
	protected boolean hasName;
	protected long delay;
	protected boolean hasDelay;
}
