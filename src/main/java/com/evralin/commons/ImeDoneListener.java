/*
 * Editor action listener that submits the owning activity's activation code when
 * ThemedActivity.isKeyMatch accepts the action id and key event for the value 4.
 */
package com.evralin.commons;

import android.view.KeyEvent;
import android.widget.TextView;

final class ImeDoneListener implements TextView.OnEditorActionListener {
    final SelfProvisioningLoginActivity owner;

    ImeDoneListener(SelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        final boolean isKeyMatching = ThemedActivity.isKeyMatch(actionId, event, 4);
        if (isKeyMatching) {
            owner.submitActivationCode();
        }
        // True only on a match, so other actions fall through to default handling.
        return isKeyMatching;
    }
}
