/*
 * Common contract for addressable recipients, implemented by Msisdn and EmailAddress.
 */
package com.evralin.recipient;

public interface Identity extends Comparable {
    String getAddress();
    Msisdn getMsisdn();
    Identity copy();
    void setMsisdn(Msisdn msisdn);
}
