/*
 * Handles the answer to the theme dialog from TaskQueue.showInfoOnce: accepting applies the
 * alternative theme, and declining applies the default one.
 */
package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;

class ToggleCallback extends CommandListener {
	
	private final TaskQueue queue;

	ToggleCallback(final TaskQueue queue) {
		this.queue = queue;
	}

	@Override
	public void onToggle(boolean result) { 
		if (result) { 
			queue.context.getCallScreen().applyAlternativeTheme(); 
		} else
			queue.context.getCallScreen().applyDefaultTheme(); 
	}
}
