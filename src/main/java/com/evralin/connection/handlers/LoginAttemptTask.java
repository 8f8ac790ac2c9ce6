/*
 * Runnable that tries to open local storage and then drives the owner's state machine with the
 * outcome. If a session store exists, it opens it with the crash-recovery key or checks the kept
 * password. On success it loads the crypto context, sets the account's number from it and signals
 * that local storage is accessible. On failure it shows the first-run dialog, sends a positive
 * decision after more than five retries, or offers a remote login. Without a store, it signals
 * first run or missing local storage, depending on whether a password is held.
 */
package com.evralin.connection.handlers;

import com.evralin.strings.LocalizedStrings;

class LoginAttemptTask implements Runnable {
    private final Credentials owner;

    LoginAttemptTask(Credentials owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean ok;
        if (Credentials.getSessionStoreField(this.owner).exists()) {
            try {
                // Progress is shown before the open or check and hidden on every path out,
                // including the catch block.
                this.owner.showProgress(false);
                if (Credentials.isAccountFlag(this.owner)) {
                    Credentials.getLogger().debug("Attempting to login with crash recovery key");
                    // When the recovery open fails, the session is reset instead of loading the
                    // session key.
                    ok = Credentials.getSessionStoreField(this.owner).openWithCrashRecovery(Credentials.getCrashRecoveryKey());
                    if (ok) {
                        Credentials.callLoadSessionKey(this.owner);
                    } else {
                        Credentials.callResetSession(this.owner);
                    }
                } else {
                    ok = this.owner.checkPassword(Credentials.getPasswordField(this.owner));
                }
                this.owner.hideProgress();
                if (ok) {
                    Credentials.getCryptoContextField(this.owner).load();
                    Credentials.getAccountField(this.owner).setMsisdn(Credentials.getCryptoContextField(this.owner).getOwnUserId());
                    this.owner.stateMachine.processSignal(Credentials.getLocalAccessibleEvent(this.owner));
                } else if (Credentials.isAccountFlag(this.owner)) {
                    Credentials.callShowFirstRunDialog(this.owner);
                    this.owner.stateMachine.processSignal(Credentials.getOnlyHashedPasswordEvent(this.owner));
                } else if (Credentials.getRetryCount(this.owner) > 5) {
                    this.owner.stateMachine.processSignal(this.owner.positiveState);
                } else {
                    // Local unlock failed: offer a remote login instead
                    this.owner.clearStoredSession();
                    this.owner.dialogs.sendRequest(LocalizedStrings.getAskUserWhetherToLoginRemotelyTitle(), LocalizedStrings.getAskUserWhetherToLoginRemotelyText(), LocalizedStrings.getLogin(), LocalizedStrings.getCancel(), this.owner.idleState);
                }
            } catch (Exception ex) {
                Credentials.getLogger().errorException(ex);
                this.owner.hideProgress();
                this.owner.stateMachine.processSignal(Credentials.getStateHelperField(this.owner).storageInaccessibleEvent);
            }
        } else if (!Credentials.getPasswordField(this.owner).hasPassword()) {
            Credentials.callShowFirstRunDialog(this.owner);
            this.owner.stateMachine.processSignal(Credentials.getOnlyHashedPasswordEvent(this.owner));
        } else {
            this.owner.stateMachine.processSignal(Credentials.getLocalStorageMissingEvent(this.owner));
        }
    }
}
