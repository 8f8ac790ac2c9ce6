/*
 * Handles the answer to the password-reset dialog. On acceptance it writes provisioning state 5
 * through the manager and posts an activate command for the number and server. It then clears the
 * initial-registration flag and opens the self-provisioning login screen.
 */
package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;
import com.evralin.connection.handlers.Credentials;
import com.evralin.recipient.Msisdn;

class ActivateCallback extends CommandListener
{
    private final Msisdn msisdn;
    private final String serverName;
    private final ProvisioningManager manager;


    ActivateCallback(ProvisioningManager manager, Msisdn num, String server)
    {
        this.manager = manager;
        this.msisdn = num;
        this.serverName = server;
    }


    @Override
    public void onToggle(boolean enabled)
    {
        // A false toggle (the dialog was declined) does nothing, so the manager keeps the phase
        // and stored credentials that activate already set.
        if (enabled)
        {
            ProvisioningManager.setProvisioningState(this.manager, 5);
            ProvisioningManager.getProvisioningService(this.manager).postActivate(this.msisdn, this.serverName, false);
            Credentials.setInitialRegistrationDone(false);
            ProvisioningManager.getApp(this.manager).getCallScreen().openSelfProvisioningLogin();
        }
    }
}
