/*
 * Sub-pool for one type key: new elements come from AudioStreamBufferFactory with that key, and
 * each recycled buffer is reset before reuse.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.utils.SimpleObjectPool;

class AudioStreamBufferPoolItem extends SimpleObjectPool
{
	int type;
	
	public
	AudioStreamBufferPoolItem
	(
		int type
	)
	{
		this.type = type;
	}
	
	@Override
	protected Object
	createElement()
	{
		return AudioStreamBufferFactory.create(type);
	}

	@Override
	protected void
	onRecycle
	(
		Object element
	)
	{
		((AudioStreamBuffer)element).reset();
	}

	@Override
	public int
	describeType()
	{
		return type;
	}

}
