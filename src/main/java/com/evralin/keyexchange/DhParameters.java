/*
 * Holds key timing values, including the lifetime that CallKeys adds to the current time in
 * milliseconds, and supplies the Diffie-Hellman group. The prime is picked from the configured key
 * size and the generator is fixed at 2.
 */
package com.evralin.keyexchange;

import com.evralin.security.DHKeyAgreement;
import com.evralin.security.bundlesettings.SecuritySettings;
import com.evralin.utils.logger.Logger;

public class DhParameters {
    public long lifetime = 30L  * 24 * 60 * 60 * 1000;
    public long expiry = 30L  * 24 * 60 * 60 * 1000;
    public long renewInterval = 302400000L;
    public long refreshInterval = 302400000L;

    private static byte[] prime = null;

    /**
     * The prime is chosen once and cached in a static field, so a later change of
     * SecuritySettings.currentKeySize() does not affect it. An unsupported size logs an error and
     * ends the process with System.exit(1).
     */
    public static byte[] getPrime()
    {
        if (prime == null)
        {
            switch (SecuritySettings.currentKeySize())
            {
            case 3072:
                prime = DHKeyAgreement.PRIME_3072;
                break;
            case 2048:
                prime = DHKeyAgreement.PRIME_2048;
                break;
            case 1536:
                prime = DHKeyAgreement.PRIME_1536;
                break;
            default:
                Logger.getClassLogger(DhParameters.class).error("Cannot set a prime number with length " +
                    SecuritySettings.currentKeySize());
                System.exit(1);
            }
        }
        return prime;
    }

    public static int getGenerator()
    {
        return 2;
    }

    /**
     * Keeps the intervals in step with the lifetime. For a 14-day lifetime, expiry is 14 days and
     * renewInterval and refreshInterval are 7 days each. Until this runs, the intervals keep their
     * own defaults.
     */
    public void setLifetime(long lifetime)
    {
        this.lifetime = lifetime;
        renewInterval = lifetime / 2;
        expiry = lifetime;
        refreshInterval = lifetime / 2;
    }
}
