package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;

/**
 * Confirm-dialog handler for clearing the log. A checked toggle calls markPending on the list.
 */
class ClearConfirmListener extends CommandListener {

    private final AbstractCallList owner;

    ClearConfirmListener(AbstractCallList proxy) {
        this.owner = proxy;
    }

    @Override
    public void onToggle(boolean isChecked) {
        if (isChecked) {
            owner.markPending();
        }
    }

}
