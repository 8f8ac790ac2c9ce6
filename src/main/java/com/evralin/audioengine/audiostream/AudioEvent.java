/*
 * Concrete audio event whose dispatch passes itself to the visitor's visit method.
 */
package com.evralin.audioengine.audiostream;

public class AudioEvent extends AbstractAudioEvent
{
	
	@Override
	void dispatch(AudioEventVisitor visitor) 
	{
		visitor.visit(this);
	}

}
