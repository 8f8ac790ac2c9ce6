package com.evralin.mode;

/**
 * Supplies the current mode as a plain integer.
 */
public interface ModeProvider
{
	// get current mode
	int getMode();	
}
