/*
 * Click handler that calls the register method of the owning self-provisioning login activity.
 */
package com.evralin.commons;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
    final SelfProvisioningLoginActivity owner;

    RegisterClickListener(SelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.register();

    }
}
