/*
 * Callback interface that AudioEvent.dispatch calls, passing in the event itself.
 */
package com.evralin.audioengine.audiostream;

public interface AudioEventVisitor 
{
	public void visit(AudioEvent event);
}
