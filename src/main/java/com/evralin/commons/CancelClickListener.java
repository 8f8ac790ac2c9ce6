/*
 * Click handler that finishes the owning self-provisioning login activity and so closes the
 * screen.
 */
package com.evralin.commons;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final RealSelfProvisioningLoginActivity owner;

    CancelClickListener(RealSelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
