package com.evralin.audioengine.audiostream;

import com.evralin.event.EventHandler;
import com.evralin.events.Event;

/**
 * An abstract audio event that is dispatched to listeners implementing
 * {@link AudioEventVisitor}.
 */
public abstract class AbstractAudioEvent extends EventHandler
{
	@Override
	public void handleEvent(Event listener) 
	{
		// Listeners that are not AudioEventVisitor instances are silently skipped.
		if (listener instanceof AudioEventVisitor)
		{
			this.dispatch((AudioEventVisitor)listener);
		}
	}
	
	/**
	 * Forces classes extending abstract audio event to implement the
	 * visitor pattern.
	 * 
	 * @param visitor is the {@link AudioEventVisitor} handling the audio event.
	 */
	abstract void dispatch(AudioEventVisitor visitor);

}
