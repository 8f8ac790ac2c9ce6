package com.evralin.commons;

import android.view.View;

/**
 * Switches to manual entry of the activation code, as the "activate manually" menu item does.
 */
final class ConnectClickListener implements View.OnClickListener {
    final SelfProvisioningLoginActivity owner;

    ConnectClickListener(SelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Must run before connect so the controller sees the prepared state.
        owner.clearActivationCode();
        owner.callService.cancelProvisioning();
    }
}
