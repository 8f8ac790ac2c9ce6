package com.evralin.audioengine.audiostream;

import com.evralin.utils.SimpleObjectPool;

/**
 * Simple pool item that creates {@link AudioPacket} objects on demand.
 * It also provides a callback for resetting an AudioPacket object to its initial state.
 * @see {@link com.evralin.utils.KeyedObjectPool}.
 * @see {@link com.evralin.utils.SimpleObjectPool}.
 */
class AudioPacketPoolItem extends SimpleObjectPool
{
	int type;

	/**
	 * Initialize the pool item with the specified packet type.
	 * 
	 * @param type specifies the packet type. For valid packet types, see {@link AudioPacket} type field.
	 */
	public
	AudioPacketPoolItem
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
		// The pool key is the header byte, so narrowing it back to a byte is lossless. An
		// undecodable key makes the factory return null.
		return AudioPacketFactory.createPacket((byte)type);
	}

	@Override
	protected void
	onRecycle
	(
		Object element
	)
	{
		((AudioPacket)element).clear();
	}

	@Override
	public int
	describeType()
	{
		return type;
	}

}
