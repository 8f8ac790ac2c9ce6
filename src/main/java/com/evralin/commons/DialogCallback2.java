/*
 * Command listener for the dialog warning that push is unavailable: both a toggle, whatever its
 * value, and a reset report the stored retry id to the call screen's onPlayServicesUnavailable.
 */
package com.evralin.commons;

import com.evralin.core.commands.CommandListener;

class DialogCallback2 extends CommandListener {
    final QnApplication app;
    final int retryId;

    DialogCallback2(QnApplication app, int lastRetryId) {
        super();
        this.app = app;
        this.retryId = lastRetryId;
    }

    @Override
    public void onToggle(boolean toggled) {
        notifyRetry(retryId);
    }

    @Override
    public void onReset() {
        notifyRetry(retryId);
    }

    private void notifyRetry(int lastRetryId) {
        app.serviceLocator.getCallScreen().onPlayServicesUnavailable(lastRetryId);
    }
}
