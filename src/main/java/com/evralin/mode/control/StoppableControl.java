/*
 * Re-declares TransportControl's stop and adds no other method.
 */
package com.evralin.mode.control;

public interface StoppableControl extends TransportControl
{
	// transport
	@Override
	void stop();
}
