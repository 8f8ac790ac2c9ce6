/*
 * Reports how many keys of a type are still needed for a peer; zero means none.
 */
package com.evralin.keyexchange;

import com.evralin.recipient.Msisdn;

public interface NodeEventListener
{
    int keysNeeded(int symmetric, Msisdn otherMsisdn);
}
