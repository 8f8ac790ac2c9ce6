/*
 * Base contract of start, stop and an active flag, extended by BasicControl and StoppableControl.
 */
package com.evralin.mode.control;

public interface TransportControl
{
	// transport
	void start();
	void stop();
	
	// state
	void setActive(boolean active);
}
