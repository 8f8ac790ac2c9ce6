package com.evralin.commons;

import android.view.View;

/**
 * Asks the provisioning manager to reset the password of the typed user on the typed server.
 */
final class LoginClickListener implements View.OnClickListener {
    final RealSelfProvisioningLoginActivity owner;

    LoginClickListener(RealSelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Field texts are read at click time, so edits made after creation are included.
        owner.callService.activate(owner.serverField.getText().toString(), owner.loginField.getText().toString());
    }
}
