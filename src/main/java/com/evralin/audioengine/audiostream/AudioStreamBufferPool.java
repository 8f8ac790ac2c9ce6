/*
 * Keyed pool of AudioStreamBuffer objects, where each key type gets its own
 * AudioStreamBufferPoolItem to create and reset buffers.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.utils.KeyedObjectPool;
import com.evralin.utils.SimpleObjectPool;

public class AudioStreamBufferPool extends KeyedObjectPool 
{
	public AudioStreamBufferPool()
	{
		super(false);
	}

	@Override
	protected SimpleObjectPool
	createPool(
		int type
	)
	{
		return new AudioStreamBufferPoolItem(type);
	}	
}
