/*
 * Checked exception thrown by validatePhoneNumber when phone utilities aren't ready.
 */
package com.evralin.commons.calls;

public final class ProvisioningException
    extends Exception
{
    ProvisioningException()
    {
    }
}
