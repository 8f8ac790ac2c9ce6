/*
 * Click handler that submits the activation code through the owning login activity, just as
 * ImeDoneListener does.
 */
package com.evralin.commons;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final SelfProvisioningLoginActivity owner;

    SubmitClickListener(SelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submitActivationCode();
    }
}
