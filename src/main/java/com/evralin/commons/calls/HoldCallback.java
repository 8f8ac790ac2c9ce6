package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;

/**
 * Leaves the group when the user accepts the leave dialog; declining does nothing.
 */
class HoldCallback extends CommandListener {
    private final CallSession session;

    HoldCallback(final CallSession session) {
        this.session = session;
    }

    @Override
    public void onToggle(boolean result) { 
    	if (result) 
    		session.callControl.requestLeave(true);
    } 
}
