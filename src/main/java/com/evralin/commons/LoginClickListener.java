package com.evralin.commons;

import android.view.View;

/**
 * Submits the typed username and password to the controller of the owning activity.
 */
final class LoginClickListener implements View.OnClickListener {
    final RealSelfProvisioningLoginActivity owner;

    LoginClickListener(RealSelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Field texts are read at click time, so edits made after creation are included.
        owner.controller.login(owner.usernameField.getText().toString(), owner.passwordField.getText().toString());
    }
}
