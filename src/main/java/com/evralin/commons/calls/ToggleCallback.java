package com.evralin.commons.calls;

import com.evralin.commons.calls.CallController;

/**
 * Passes the user's answer to the info dialog to the UI controller.
 */
class ToggleCallback extends CallController {
	
	private final TaskQueue queue;

	ToggleCallback(final TaskQueue queue) {
		this.queue = queue;
	}

	@Override
	public void onToggle(boolean result) { 
		if (result) { 
			queue.context.getUiController().onInfoAccepted(); 
		} else
			queue.context.getUiController().onInfoDeclined(); 
	}
}
