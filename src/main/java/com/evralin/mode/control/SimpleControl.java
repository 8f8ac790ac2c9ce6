/*
 * Same methods as TransportControl without extending it, so neither type substitutes for the
 * other.
 */
package com.evralin.mode.control;

public interface SimpleControl 
{
	// transport
	void start();
	void stop();
	
	// state
	void setActive(boolean active);
}
