/*
 * Handles the answer to the confirmation dialog queued by confirmDelete: acceptance starts
 * activation for the parsed number through the manager, and a decline does nothing.
 */
package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;
import com.evralin.recipient.Msisdn;

class ConnectCallback extends CommandListener
{
    private final ProvisioningManager manager;
    private final Msisdn msisdn;


    ConnectCallback(ProvisioningManager manager, Msisdn num)
    {
        this.manager = manager;
        this.msisdn = num;
    }


    @Override
    public void onToggle(boolean enabled)
    {
        if (enabled)
        {
            ProvisioningManager.startProvisioning(this.manager, this.msisdn);
        }
    }
}
