/*
 * Attaches a transport control with a mode provider, returning an int, and sets a level.
 */
package com.evralin.mode.control;

import com.evralin.mode.ModeProvider;

public interface ControlNegotiator
{
	int attach(TransportControl control, ModeProvider modeProvider);
	void setLevel(int level);
}
