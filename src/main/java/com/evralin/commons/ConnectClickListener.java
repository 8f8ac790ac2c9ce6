package com.evralin.commons;

import android.view.View;

/**
 * Connect runs in two steps on click.
 */
final class ConnectClickListener implements View.OnClickListener {
    final SelfProvisioningLoginActivity owner;

    ConnectClickListener(SelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Must run before connect so the controller sees the prepared state.
        owner.prepareConnect();
        owner.controller.connect();
    }
}
