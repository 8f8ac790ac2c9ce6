/*
 * Fetches the phone number utilities and hands them to the manager. The store happens under the
 * manager's lock, which validatePhoneNumber and formatPhoneNumber also hold while reading them.
 */
package com.evralin.commons.calls;

import com.evralin.phonebook.PhoneNumberUtilities;

class PhoneUtilitiesLoader
    implements Runnable
{
    private final ProvisioningManager manager;


    PhoneUtilitiesLoader(ProvisioningManager manager)
    {
        this.manager = manager;
    }


    @Override
    public void run()
    {
        PhoneNumberUtilities p = PhoneNumberUtilities.getInstance();

        synchronized (this.manager)
        {
            ProvisioningManager.setPhoneUtils(this.manager, p);
        }
    }
}
