/*
 * Callback for the dialog queued on a provisioning failure: whether the dialog is toggled, with
 * either value, or reset, the owning ProvisioningManager's provisioning state goes back to 0,
 * reached through MessageEventHandler.getOwner.
 */
package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;

/*
 *  Callback for dialogs
 */
class DialogCallback extends CommandListener {

    private final MessageEventHandler parent;

    DialogCallback(MessageEventHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onToggle(boolean ok) {
        ProvisioningManager.setProvisioningState(MessageEventHandler.getOwner(parent), 0);
    }

    @Override
    public void onReset() {
        ProvisioningManager.setProvisioningState(MessageEventHandler.getOwner(parent), 0);
    }
}
